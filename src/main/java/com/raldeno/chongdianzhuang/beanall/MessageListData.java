/*
 * Plain holder for one notification: id, title, body, creation date and a kind code.
 */
package com.raldeno.chongdianzhuang.beanall;

/**
 * 一条消息；category 0 为充电完成，1 为余额不足
 */
public class MessageListData {
	private String id;
	private String title;
	private String content;
	/**
	 * Date kept as text; nothing here parses it.
	 */
	private String createDate;
	/**
	 * An int code rather than text; the class comment gives its two values.
	 */
	private int category;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
}
