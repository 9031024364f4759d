// Stand-in for AMap navigation (com.amap.api.navi): the real view draws with a native engine that cannot run on the JVM.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Navigation view: a plain, empty container that takes the lifecycle calls of the real one.
 */
public class AMapNaviView extends FrameLayout {

	public AMapNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
