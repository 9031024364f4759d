/*
 * Booking holder that is Serializable, so it can ride inside YuYueData when the home page sends
 * that as an Intent extra.
 */
package com.raldeno.chongdianzhuang.beanall;

import java.io.Serializable;

/**
 * 预约订单
 */
public class OrderData implements Serializable {
	/**
	 * Fixed serial version keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String pileCode;
	/** 预约时间 "yyyy-MM-dd HH:mm" 与时长（分钟） */
	private String singleDatetime;
	/**
	 * Both time fields are text; the home page copies them into YuYueData's date and time fields.
	 */
	private String preappointDuration;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPileCode() {
		return pileCode;
	}
	public void setPileCode(String pileCode) {
		this.pileCode = pileCode;
	}
	public String getSingleDatetime() {
		return singleDatetime;
	}
	public void setSingleDatetime(String singleDatetime) {
		this.singleDatetime = singleDatetime;
	}
	public String getPreappointDuration() {
		return preappointDuration;
	}
	public void setPreappointDuration(String preappointDuration) {
		this.preappointDuration = preappointDuration;
	}
}
