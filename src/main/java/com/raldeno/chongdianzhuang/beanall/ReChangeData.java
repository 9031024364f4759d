/*
 * One page of top-up records: totalCount covers all pages, while listItems carries only this page.
 */
package com.raldeno.chongdianzhuang.beanall;

import java.util.List;

/**
 * 充值记录的一页
 */
public class ReChangeData {
	private int totalCount;
	private List<ReChangeListData> listItems;
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public List<ReChangeListData> getListItems() {
		return listItems;
	}
	public void setListItems(List<ReChangeListData> listItems) {
		this.listItems = listItems;
	}
}
