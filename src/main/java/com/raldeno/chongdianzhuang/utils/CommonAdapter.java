/*
 * Base list adapter that reads rows straight from the caller's list and leaves binding to convert.
 * getView obtains a row through ViewHolder.getViewHolder for the item layout and then passes it,
 * the item and the position to the subclass.
 */
package com.raldeno.chongdianzhuang.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：显示调用者自己的列表（不复制，修改后 notifyDataSetChanged 即可），每行由 convert 填充
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	private final Context mAdapterContext;
	private final List<T> mDatas;
	private final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		mAdapterContext = context;
		mDatas = datas;
		mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	/**
	 * 行 id 即位置
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Whether convertView is reused is decided inside ViewHolder.getViewHolder.
		ViewHolder holder = ViewHolder.getViewHolder(mAdapterContext, convertView, parent, mItemLayoutId);
		convert(holder, getItem(position), position);
		return holder.getConverView();
	}

	/**
	 * 填充一行
	 */
	public abstract void convert(ViewHolder helper, T item, int position);
}
