/*
 * One page of messages: totalCount covers all pages, while listItems carries only the entries of
 * this page.
 */
package com.raldeno.chongdianzhuang.beanall;

import java.util.List;

/**
 * 消息列表的一页
 */
public class MessageData {
	private int totalCount;
	private List<MessageListData> listItems;
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public List<MessageListData> getListItems() {
		return listItems;
	}
	public void setListItems(List<MessageListData> listItems) {
		this.listItems = listItems;
	}
}
