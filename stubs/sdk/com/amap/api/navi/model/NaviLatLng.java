// Stand-in for AMap navigation (com.amap.api.navi): the real one is a native engine that cannot run on the JVM.
package com.amap.api.navi.model;

/** A navigation point in degrees. */
public class NaviLatLng {
	private final double latitude;
	private final double longitude;

	public NaviLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
