/*
 * One page of favourites: totalCount is the count across all pages, while listItems holds only
 * this page's entries.
 */
package com.raldeno.chongdianzhuang.beanall;

import java.util.List;

/**
 * 收藏列表的一页
 */
public class CollectData {
	private int totalCount;
	private List<CollectListData> listItems;
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public List<CollectListData> getListItems() {
		return listItems;
	}
	public void setListItems(List<CollectListData> listItems) {
		this.listItems = listItems;
	}
}
