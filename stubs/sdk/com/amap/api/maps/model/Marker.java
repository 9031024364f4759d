// Stand-in for AMap's Marker: part of the AMap 3D map SDK, whose served jar only carries native GL libraries.
package com.amap.api.maps.model;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A marker on the map, shown as a small view that carries this marker as its tag, its period as
 * its content description and its icon as its image. Equal only to itself.
 */
public final class Marker {

	private final MarkerOptions mOptions;
	private final ImageView mView;
	private Object mObject;

	public Marker(MarkerOptions options, ImageView view) {
		mOptions = options;
		mView = view;
		view.setTag(this);
		view.setContentDescription(String.valueOf(options.getPeriod()));
		if (options.getIcon() != null) {
			view.setImageResource(options.getIcon().mResId);
		}
	}

	public void setObject(Object object) {
		mObject = object;
	}

	public Object getObject() {
		return mObject;
	}

	public int getPeriod() {
		return mOptions.getPeriod();
	}

	public LatLng getPosition() {
		return mOptions.getPosition();
	}

	/** The options this marker was made from (position, period, icon). */
	public MarkerOptions getOptions() {
		return mOptions;
	}

	/** Takes the marker off its map. */
	public void remove() {
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
	}
}
