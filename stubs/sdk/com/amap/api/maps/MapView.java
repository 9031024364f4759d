// Stand-in for AMap's MapView: the real one renders through native GL libraries that cannot load on the JVM.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A plain view holding one {@link AMap}. Nothing is drawn: each marker is a small clickable child
 * view (see {@link AMap#addMarker}).
 */
public class MapView extends FrameLayout {

	private AMap mMap;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The map shown by this view; the same object on every call. */
	public AMap getMap() {
		if (mMap == null) {
			mMap = new AMap(this);
		}
		return mMap;
	}

	/** Nothing to restore: no tiles or camera state are saved. */
	public void onCreate(Bundle savedInstanceState) {
	}

	/** No rendering thread to resume. */
	public void onResume() {
	}

	/** No rendering thread to pause. */
	public void onPause() {
	}

	/** Takes every marker off the map. */
	public void onDestroy() {
		removeAllViews();
	}

	/** Nothing to save. */
	public void onSaveInstanceState(Bundle outState) {
	}
}
