/*
 * Holds only a list of AdData entries; the getter returns the stored list itself.
 */
package com.raldeno.chongdianzhuang.beanall;

import java.util.List;

public class HomeTopData {
	private List<AdData> adList;

	public List<AdData> getAdList() {
		return adList;
	}

	public void setAdList(List<AdData> adList) {
		this.adList = adList;
	}

}
