/*
 * WheelViewAdapter over a fixed array that builds a plain centred, single-line TextView for each
 * item. The wheel's observers are kept in a DataSetObservable.
 */
package com.raldeno.chongdianzhuang.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组适配器：每一项是一行文字（TextView），文字取自 String.valueOf(item)
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private Context mContext;
	/**
	 * The array is held by reference, and its length is read on every call.
	 */
	private T[] mItems;
	private DataSetObservable mObservable = new DataSetObservable();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.mContext = context;
		this.mItems = items;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView tv = getTextView(convertView);
		tv.setText("");
		return tv;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes give null rather than throwing; WheelView skips null entries when
		// drawing.
		if (index < 0 || index >= mItems.length) {
			return null;
		}
		TextView tv = getTextView(convertView);
		tv.setText(String.valueOf(mItems[index]));
		return tv;
	}

	@Override
	public int getItemsCount() {
		return mItems.length;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservable.unregisterObserver(observer);
	}

	// 复用传入的TextView，否则新建一行
	private TextView getTextView(View convertView) {
		// Only a TextView can be reused; any other view, or null, produces a new one, and a reused
		// view keeps the styling it was created with.
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView tv = new TextView(mContext);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		// Grey is only the starting colour; WheelView recolours text rows each time it draws.
		tv.setTextColor(Color.GRAY);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Padding is given in dp and text size in sp, so both scale with density and font
		// settings; 8 dp is 24 px at density 3.0.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}
}
