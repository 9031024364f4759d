/*
 * One page of reviews: totalCount covers all pages, while listItems carries only the entries of
 * this page.
 */
package com.raldeno.chongdianzhuang.beanall;

import java.util.List;

/**
 * 评论列表的一页
 */
public class CommentData {
	private int totalCount;
	private List<CommentListData> listItems;
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public List<CommentListData> getListItems() {
		return listItems;
	}
	public void setListItems(List<CommentListData> listItems) {
		this.listItems = listItems;
	}
}
