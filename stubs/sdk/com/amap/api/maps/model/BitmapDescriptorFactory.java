// Stand-in for AMap's BitmapDescriptorFactory: part of the AMap 3D map SDK, whose served jar only carries native GL libraries.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
