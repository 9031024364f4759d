/*
 * Server version record: an int versionCode, a flag choosing optional or forced update, and the
 * url as text.
 */
package com.raldeno.chongdianzhuang.beanall;

/**
 * 服务器上的版本信息；flag 0 为可选更新，其他为强制更新
 */
public class VersionData {
	private int versionCode;
	private int flag;
	private String url;
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
