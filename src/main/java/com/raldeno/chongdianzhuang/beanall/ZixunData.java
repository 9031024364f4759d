/*
 * One page of news items: totalCount covers all pages, while listItems carries only this page.
 */
package com.raldeno.chongdianzhuang.beanall;

import java.util.List;

/**
 * 资讯列表的一页
 */
public class ZixunData {
	private int totalCount;
	private List<ZixunListData> listItems;
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public List<ZixunListData> getListItems() {
		return listItems;
	}
	public void setListItems(List<ZixunListData> listItems) {
		this.listItems = listItems;
	}
}
