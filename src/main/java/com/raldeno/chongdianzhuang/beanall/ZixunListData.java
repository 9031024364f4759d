/*
 * Plain holder for one news item: id, title, logo reference, view count and creation time, all as
 * text.
 */
package com.raldeno.chongdianzhuang.beanall;

/**
 * 一条资讯
 */
public class ZixunListData {
	private String id;
	private String title;
	private String logo;
	/**
	 * View count is a String, so it is shown as given rather than counted here.
	 */
	private String viewNum;
	private String createTime;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getViewNum() {
		return viewNum;
	}
	public void setViewNum(String viewNum) {
		this.viewNum = viewNum;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
