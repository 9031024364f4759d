/*
 * Serializable station holder. The home page also uses it as a bare start point, setting only slat
 * and slng, and sends it as an Intent extra. A marker click hands the station id on through the
 * marker.
 */
package com.raldeno.chongdianzhuang.beanall;

import java.io.Serializable;

/**
 * 充电站；sid 是十进制数字串，ptype 1 为慢充，2 为快充
 */
public class StationData implements Serializable {
	/**
	 * Fixed serial version keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String sid;
	private String sname;
	/**
	 * Coordinates are floats; double positions are narrowed with a cast when stored here.
	 */
	private float slat;
	private float slng;
	/**
	 * distance, num and fee are kept as text, and nothing here converts them.
	 */
	private String distance;
	private String num;
	private String fee;
	private String saddress;
	/**
	 * An int code; the class comment gives what 1 and 2 mean.
	 */
	private int ptype;
	private String stationCode;
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getSname() {
		return sname;
	}
	public void setSname(String sname) {
		this.sname = sname;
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
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getSaddress() {
		return saddress;
	}
	public void setSaddress(String saddress) {
		this.saddress = saddress;
	}
	public int getPtype() {
		return ptype;
	}
	public void setPtype(int ptype) {
		this.ptype = ptype;
	}
	public String getStationCode() {
		return stationCode;
	}
	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}
}
