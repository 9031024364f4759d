/*
 * One top-up record with amount, kind and time all as text; unlike CashData, the amount here is a
 * String.
 */
package com.raldeno.chongdianzhuang.beanall;

/**
 * 一条充值记录
 */
public class ReChangeListData {
	private String cash;
	private String type;
	private String createTime;
	public String getCash() {
		return cash;
	}
	public void setCash(String cash) {
		this.cash = cash;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
