// Stand-in for AMap navigation (com.amap.api.navi): the real one is a native engine that cannot run on the JVM.
package com.amap.api.navi.model;

/** A calculated route: its ends and its length in metres. */
public class AMapNaviPath {
	private final NaviLatLng startPoint;
	private final NaviLatLng endPoint;
	private final int allLength;

	public AMapNaviPath(NaviLatLng startPoint, NaviLatLng endPoint, int allLength) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.allLength = allLength;
	}

	public NaviLatLng getStartPoint() {
		return startPoint;
	}

	public NaviLatLng getEndPoint() {
		return endPoint;
	}

	public int getAllLength() {
		return allLength;
	}
}
