/*
 * Plain holder for one review: reviewer icon and name, creation time, review text and a star
 * rating.
 */
package com.raldeno.chongdianzhuang.beanall;

/**
 * 一条评论
 */
public class CommentListData {
	private String icon;
	private String username;
	/**
	 * Kept as text; nothing here parses it into a date.
	 */
	private String createTime;
	private String content;
	/**
	 * A float, so fractional star values fit.
	 */
	private float star;
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public float getStar() {
		return star;
	}
	public void setStar(float star) {
		this.star = star;
	}
}
