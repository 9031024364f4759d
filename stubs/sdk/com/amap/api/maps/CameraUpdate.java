// Stand-in for AMap's CameraUpdate: the real map is a native GL renderer; this only keeps what the move was made from.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** A camera move: either a centre and zoom, or bounds and a padding in pixels. */
public final class CameraUpdate {

	public final LatLng latLng;
	public final float zoom;
	public final LatLngBounds bounds;
	public final int padding;

	CameraUpdate(LatLng latLng, float zoom, LatLngBounds bounds, int padding) {
		this.latLng = latLng;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}
}
