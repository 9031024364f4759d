/*
 * One page of spending records: totalCount covers all pages, while listItems carries only this
 * page's entries.
 */
package com.raldeno.chongdianzhuang.beanall;

import java.util.List;

/**
 * 消费记录的一页
 */
public class TransactionData {
	private int totalCount;
	private List<TransactionListData> listItems;
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public List<TransactionListData> getListItems() {
		return listItems;
	}
	public void setListItems(List<TransactionListData> listItems) {
		this.listItems = listItems;
	}
}
