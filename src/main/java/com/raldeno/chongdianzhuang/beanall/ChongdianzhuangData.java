/*
 * Container for a station listing: a total count, the station list, advert entries and one
 * LocalData value, each stored and returned as is.
 */
package com.raldeno.chongdianzhuang.beanall;

import java.util.List;

public class ChongdianzhuangData {
	/**
	 * totalCount is set separately and is not derived from listItems, so it can differ from
	 * listItems.size().
	 */
	private int totalCount;
	private List<AdverData> adver;
	private List<StationData> listItems;
	private LocalData local;
	public List<AdverData> getAdver() {
		return adver;
	}
	public void setAdver(List<AdverData> adver) {
		this.adver = adver;
	}
	public List<StationData> getListItems() {
		return listItems;
	}
	public void setListItems(List<StationData> listItems) {
		this.listItems = listItems;
	}
	public LocalData getLocal() {
		return local;
	}
	public void setLocal(LocalData local) {
		this.local = local;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
