/*
 * One bookable hour as text with an array of the minute strings offered within it.
 */
package com.raldeno.chongdianzhuang.beanall;

/**
 * 可预约的一个小时及其中可选的分钟
 */
public class YuYueTimeData {
	private String hour;
	private String[] minute;
	public String getHour() {
		return hour;
	}
	public void setHour(String hour) {
		this.hour = hour;
	}
	public String[] getMinute() {
		return minute;
	}
	public void setMinute(String[] minute) {
		this.minute = minute;
	}
}
