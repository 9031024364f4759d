/*
 * Booking-screen holder wrapping a station and its order. It is Serializable, and the home page
 * fills it from an existing booking and sends it as the yuyueData extra.
 */
package com.raldeno.chongdianzhuang.beanall;

import java.io.Serializable;

/**
 * 预约页的数据；keep 0 为未收藏，1 为已收藏
 */
public class YuYueData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * From the home page, date receives the order's singleDatetime and time receives its
	 * preappointDuration.
	 */
	private String date;
	private String time;
	private StationData station;
	private OrderData order;
	/**
	 * An int flag; the class comment gives what 0 and 1 mean.
	 */
	private int keep;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public StationData getStation() {
		return station;
	}
	public void setStation(StationData station) {
		this.station = station;
	}
	public OrderData getOrder() {
		return order;
	}
	public void setOrder(OrderData order) {
		this.order = order;
	}
	public int getKeep() {
		return keep;
	}
	public void setKeep(int keep) {
		this.keep = keep;
	}
}
