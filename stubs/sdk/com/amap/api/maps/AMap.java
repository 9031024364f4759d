// Stand-in for AMap's map controller: the real one drives a native GL renderer that cannot load on the JVM.
package com.amap.api.maps;

import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers added to it as child views of its {@link MapView}, the last camera move and
 * the marker-click listener. Clicking a marker's view calls the listener.
 */
public class AMap {

	/** Called when the user taps a marker. */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mMapView;
	private CameraUpdate mLastCameraUpdate;
	private OnMarkerClickListener mMarkerClickListener;

	AMap(MapView mapView) {
		mMapView = mapView;
	}

	/**
	 * Adds a marker: a small clickable view on the MapView whose content description is the
	 * marker's period and whose image is its icon.
	 */
	public Marker addMarker(MarkerOptions options) {
		ImageView view = new ImageView(mMapView.getContext());
		final Marker marker = new Marker(options, view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMarkerClickListener != null) {
					mMarkerClickListener.onMarkerClick(marker);
				}
			}
		});
		int size = (int) (24 * mMapView.getResources().getDisplayMetrics().density);
		mMapView.addView(view, size, size);
		return marker;
	}

	/** The markers now on the map, in the order they were added. */
	public List<Marker> getMapScreenMarkers() {
		// Every marker view counts, not only those in the visible area as in AMap.
		List<Marker> markers = new ArrayList<Marker>();
		for (int i = 0; i < mMapView.getChildCount(); i++) {
			Object tag = mMapView.getChildAt(i).getTag();
			if (tag instanceof Marker) {
				markers.add((Marker) tag);
			}
		}
		return markers;
	}

	/**
	 * Only recorded: the camera never moves, unlike AMap.
	 */
	public void moveCamera(CameraUpdate update) {
		mLastCameraUpdate = update;
	}

	/** Test hook: the last update given to {@link #moveCamera}, or null. */
	public CameraUpdate getLastCameraUpdate() {
		return mLastCameraUpdate;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}
}
