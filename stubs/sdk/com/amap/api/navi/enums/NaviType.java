// Stand-in for AMap navigation (com.amap.api.navi): the real one is a native engine that cannot run on the JVM.
package com.amap.api.navi.enums;

/** Navigation modes for AMapNavi.startNavi. */
public class NaviType {
	/** Real navigation following the device's GPS position. */
	public static final int GPS = 1;
}
