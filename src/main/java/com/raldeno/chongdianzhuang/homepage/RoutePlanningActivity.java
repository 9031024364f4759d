/*
 * Reads two StationData extras, turns each one's slat/slng into a one-point NaviLatLng list, and
 * asks the shared AMapNavi instance for a drive route between them. The activity registers itself
 * as the navigation listener. The result arrives in onCalculateRouteSuccess, which shows the total
 * length and starts GPS navigation, or in onCalculateRouteFailure, which shows a toast. The
 * navigation view follows the activity lifecycle through onCreate, onResume, onPause and
 * onDestroy, and onDestroy also destroys the navigator.
 */
package com.raldeno.chongdianzhuang.homepage;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.beanall.StationData;
import com.raldeno.chongdianzhuang.utils.ToastUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划：plans the drive from extra "startPos" to "endPos" and starts navigation on it.
 */
public class RoutePlanningActivity extends BaseActivity implements AMapNaviListener {
	/** 0: AMap's default driving strategy. */
	private static final int DRIVING_DEFAULT = 0;

	private AMapNaviView mNaviView;
	private AMapNavi mAMapNavi;
	private TextView mLengthTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_planning);
		((TextView) findViewById(R.id.tv_title)).setText(mContext.getString(R.string.route_title));
		mLengthTv = (TextView) findViewById(R.id.tv_route_length);
		mNaviView = (AMapNaviView) findViewById(R.id.navi_view);
		mNaviView.onCreate(savedInstanceState);

		// Both extras are required: getSlat and getSlng below are called on them without a null
		// check.
		StationData sData = (StationData) getIntent().getSerializableExtra("startPos");
		StationData eData = (StationData) getIntent().getSerializableExtra("endPos");
		List<NaviLatLng> from = new ArrayList<NaviLatLng>();
		from.add(new NaviLatLng(sData.getSlat(), sData.getSlng()));
		List<NaviLatLng> to = new ArrayList<NaviLatLng>();
		to.add(new NaviLatLng(eData.getSlat(), eData.getSlng()));

		mAMapNavi = AMapNavi.getInstance(getApplicationContext());
		mAMapNavi.addAMapNaviListener(this);
		// null means no waypoints. This call only starts the calculation, and the outcome comes
		// back through the listener registered on the line above.
		mAMapNavi.calculateDriveRoute(from, to, null, DRIVING_DEFAULT);
	}

	@Override
	public void onCalculateRouteSuccess() {
		// Reads the total length of the just-calculated path into the route_length format string,
		// then starts GPS navigation on that same path.
		mLengthTv.setText(mContext.getString(R.string.route_length, mAMapNavi.getNaviPath().getAllLength()));
		mAMapNavi.startNavi(NaviType.GPS);
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		ToastUtility.showToast(mContext, mContext.getString(R.string.route_fail));
	}

	@Override
	public void onResume() {
		super.onResume();
		mNaviView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mNaviView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mNaviView.onDestroy();
		// Releases the navigator obtained with getInstance, after the view that displayed it is
		// destroyed.
		mAMapNavi.destroy();
	}
}
