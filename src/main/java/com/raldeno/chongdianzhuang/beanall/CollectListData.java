/*
 * Plain holder for one favourited station: its entry id, station reference, name, address and
 * coordinates.
 */
package com.raldeno.chongdianzhuang.beanall;

/**
 * 收藏的一个充电站
 */
public class CollectListData {
	/**
	 * Id of this favourite entry, kept apart from the station field.
	 */
	private String id;
	private String station;
	private String stationName;
	private String address;
	/**
	 * Coordinates are floats, matching the slat and slng fields of StationData.
	 */
	private float slat;
	private float slng;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStation() {
		return station;
	}
	public void setStation(String station) {
		this.station = station;
	}
	public String getStationName() {
		return stationName;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public float getSlat() {
		return slat;
	}
	public void setSlat(float slat) {
		this.slat = slat;
	}
	public float getSlng() {
		return slng;
	}
	public void setSlng(float slng) {
		this.slng = slng;
	}
}
