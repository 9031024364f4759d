// Stand-in for AMap navigation (com.amap.api.navi): the real one is a native engine that cannot run on the JVM.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation engine (one per process). A drive route is the straight line from the first start
 * point to the last end point; the answer reaches the listeners on the main looper.
 */
public class AMapNavi {
	private static AMapNavi sInstance;

	private final List<AMapNaviListener> mListeners = new ArrayList<AMapNaviListener>();
	private Handler mHandler;
	private AMapNaviPath mNaviPath;
	private boolean mNaviStarted;

	private AMapNavi() {
	}

	public static synchronized AMapNavi getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AMapNavi();
		}
		return sInstance;
	}

	public void addAMapNaviListener(AMapNaviListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	/**
	 * Plans a route; returns false (and plans nothing) when a start or end point is missing.
	 * wayPoints and strategy do not change the straight-line answer.
	 */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
			List<NaviLatLng> wayPoints, int strategy) {
		if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
			return false;
		}
		NaviLatLng start = from.get(0);
		NaviLatLng end = to.get(to.size() - 1);
		float[] result = new float[1];
		Location.distanceBetween(start.getLatitude(), start.getLongitude(),
				end.getLatitude(), end.getLongitude(), result);
		final AMapNaviPath path = new AMapNaviPath(start, end, Math.round(result[0]));
		// A new plan replaces the old route and ends guiding along it.
		mNaviPath = null;
		mNaviStarted = false;
		mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mNaviPath = path;
				for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(mListeners)) {
					listener.onCalculateRouteSuccess();
				}
			}
		});
		return true;
	}

	/** The last calculated route, or null before one is calculated. */
	public AMapNaviPath getNaviPath() {
		return mNaviPath;
	}

	/** Starts guiding along the calculated route (naviType: NaviType.GPS); false when there is none. */
	public boolean startNavi(int naviType) {
		if (mNaviPath == null) {
			return false;
		}
		// Only a flag is set and naviType is ignored; the real engine starts GPS or emulated
		// guidance and reports it to its listeners.
		mNaviStarted = true;
		return true;
	}

	/** Whether startNavi has started guiding (read by tests). */
	public boolean isNaviStarted() {
		return mNaviStarted;
	}

	/** Stops navigation and drops this engine; the next getInstance makes a fresh one. */
	public void destroy() {
		mNaviStarted = false;
		mListeners.clear();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		synchronized (AMapNavi.class) {
			if (sInstance == this) {
				sInstance = null;
			}
		}
	}
}
