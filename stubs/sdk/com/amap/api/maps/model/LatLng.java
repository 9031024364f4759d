// Stand-in for AMap's LatLng: part of the AMap 3D map SDK, whose served jar only carries native GL libraries.
package com.amap.api.maps.model;

/** A point in degrees. */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	/**
	 * Kept as given, unlike AMap's LatLng, which clamps latitude and wraps longitude.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
