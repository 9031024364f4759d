// Stand-in for daimajia's BaseSwipeAdapter: the served swipe library needs support-v4's ViewDragHelper, which r7 lacks.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** A list adapter whose rows hold a SwipeLayout: a row is made once and filled on every bind. */
public abstract class BaseSwipeAdapter extends BaseAdapter {

	/** The id of the SwipeLayout inside the row at position. */
	public abstract int getSwipeLayoutResourceId(int position);

	/** Makes a new row view. */
	public abstract View generateView(int position, ViewGroup parent);

	/** Fills the row view with the data at position. */
	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = generateView(position, parent);
		}
		fillValues(position, convertView);
		return convertView;
	}
}
