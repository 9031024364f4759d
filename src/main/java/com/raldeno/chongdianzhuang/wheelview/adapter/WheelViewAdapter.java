package com.raldeno.chongdianzhuang.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View适配器接口
 */
public interface WheelViewAdapter {
	
   //得到一个空的视图
	View getEmptyItem(View convertView, ViewGroup parent);

    // 获取在给定位置的视图
	View getItem(int index, View convertView, ViewGroup parent);

    // 获取项目数
	int getItemsCount();

    // Register an observer that is called when changes happen to the data used by this adapter.
	void registerDataSetObserver(DataSetObserver observer);

    // Unregister an observer that has previously been registered with this adapter. 
	void unregisterDataSetObserver(DataSetObserver observer);
}
