/*
 * Base adapter for swipe-to-reveal lists built on BaseSwipeAdapter. It inflates each row from the
 * given layout, reports R.id.swipe as the swipeable part of every row, and serves items by
 * position, leaving the binding of row contents to subclasses.
 */
package com.raldeno.chongdianzhuang.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.raldeno.chongdianzhuang.R;

import java.util.List;

/**
 * 可左滑删除的列表适配器：行布局的 SwipeLayout 的 id 为 R.id.swipe，每行由 fillValues 填充
 */
public abstract class SwipCommonAdapter<T> extends BaseSwipeAdapter {
	private final Context mAdapterContext;
	private final List<T> mDatas;
	private final int mLayoutItemId;

	public SwipCommonAdapter(Context context, List<T> list, int layoutItemId) {
		mAdapterContext = context;
		mDatas = list;
		mLayoutItemId = layoutItemId;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// Passing parent with attachToRoot false keeps the row's layout_* attributes without
		// attaching the row here; the list adds the row itself.
		return LayoutInflater.from(mAdapterContext).inflate(mLayoutItemId, parent, false);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem has no such guard, so it is only valid for
		// positions below getCount.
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
}
