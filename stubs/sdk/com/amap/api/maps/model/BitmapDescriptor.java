// Stand-in for AMap's BitmapDescriptor: part of the AMap 3D map SDK, whose served jar only carries native GL libraries.
package com.amap.api.maps.model;

/** A marker image, named by its drawable resource id. */
public final class BitmapDescriptor {

	final int mResId;

	BitmapDescriptor(int resId) {
		mResId = resId;
	}
}
