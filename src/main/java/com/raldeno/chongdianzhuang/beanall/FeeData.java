/*
 * Groups a list of TimeFeeData entries with occupy and service values, which are kept as unparsed
 * strings.
 */
package com.raldeno.chongdianzhuang.beanall;

import java.util.List;

public class FeeData {
	private String occupy;
	private String service;
	private List<TimeFeeData> fee;
	public String getOccupy() {
		return occupy;
	}
	public void setOccupy(String occupy) {
		this.occupy = occupy;
	}
	public String getService() {
		return service;
	}
	public void setService(String service) {
		this.service = service;
	}
	/**
	 * The getter returns the stored list itself, so changes to it alter this object.
	 */
	public List<TimeFeeData> getFee() {
		return fee;
	}
	public void setFee(List<TimeFeeData> fee) {
		this.fee = fee;
	}
}
