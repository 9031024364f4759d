// Stand-in for AMap navigation (com.amap.api.navi): the real one is a native engine that cannot run on the JVM.
package com.amap.api.navi;

/**
 * Route planning callbacks; only the two RoutePlanningActivity uses.
 */
public interface AMapNaviListener {
	/** The route is ready in AMapNavi.getNaviPath(). */
	void onCalculateRouteSuccess();

	void onCalculateRouteFailure(int errorInfo);
}
