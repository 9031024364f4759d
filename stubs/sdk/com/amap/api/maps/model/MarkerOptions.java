// Stand-in for AMap's MarkerOptions: part of the AMap 3D map SDK, whose served jar only carries native GL libraries.
package com.amap.api.maps.model;

/** What a marker is made from; every setter returns this options object. */
public final class MarkerOptions {

	private float mAnchorU = 0.5f;
	private float mAnchorV = 1f;
	private BitmapDescriptor mIcon;
	private LatLng mPosition;
	private int mPeriod = 1;

	/**
	 * Unused here; AMap positions the icon by this anchor.
	 */
	public MarkerOptions anchor(float u, float v) {
		mAnchorU = u;
		mAnchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions period(int period) {
		mPeriod = period;
		return this;
	}

	public BitmapDescriptor getIcon() {
		return mIcon;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public int getPeriod() {
		return mPeriod;
	}
}
