/*
 * Invoice details holder; it is Serializable so it can travel as an Intent or Bundle extra.
 */
package com.raldeno.chongdianzhuang.beanall;

import java.io.Serializable;

/**
 * 发票信息（姓名、电话、抬头、地区、详细地址）
 */
public class FapiaoAddressData implements Serializable {
	/**
	 * Fixed serial version, so serialized copies stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String phone;
	/**
	 * Invoice title text.
	 */
	private String ticket;
	/**
	 * Region text, kept apart from the street-level address below.
	 */
	private String area;
	private String address;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
