/*
 * One row pairing a time span with its fee, both kept as text.
 */
package com.raldeno.chongdianzhuang.beanall;

/**
 * 分时段电费的一行
 */
public class TimeFeeData {
	private String time;
	private String fee;
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
}
