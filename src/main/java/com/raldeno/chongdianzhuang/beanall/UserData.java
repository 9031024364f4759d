/*
 * Logged-in user that BaseApplication rebuilds from the JSON saved under sysUser. The home page
 * adds its token and id to its station and booking requests.
 */
package com.raldeno.chongdianzhuang.beanall;

/**
 * 登录用户；status 为 "2" 时表示有 IC 卡账户
 */
public class UserData {
	private String id;
	private String phone;
	private String pwd;
	private String token;
	/**
	 * A String code, so compare it with equals against "2", not with ==.
	 */
	private String status;
	private String icon;
	/**
	 * Balance is text and has to be parsed before any arithmetic.
	 */
	private String balance;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
}
