/*
 * Home screen fragment that shows charging stations around the device on a map. BaseFragment's
 * hooks set up the title bar and map, get the location service, register on EventBus and start
 * locating if the permission is held. Each location update stores the position in the static
 * mCurLat and mCurLon and reloads stations, drawn as a marker overlay that replaces the previous
 * one. The filter screen answers through EventBus, which also reloads, and the charge button asks
 * the server for the user's state to pick the next screen. Map view lifecycle calls are passed on
 * from the fragment's own.
 */
package com.raldeno.chongdianzhuang.homepage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.baseClass.BaseFragment;
import com.raldeno.chongdianzhuang.beanall.ChongdianzhuangData;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.MyPoiOverlay;
import com.raldeno.chongdianzhuang.beanall.OppInfoData;
import com.raldeno.chongdianzhuang.beanall.StationData;
import com.raldeno.chongdianzhuang.beanall.YuYueData;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.dialog.PopCdzDetailDialog;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.EventBusUtil;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.PermetionUtil;
import com.raldeno.chongdianzhuang.utils.Tools;
import com.zbar.lib.CaptureActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;

/**
 * 首页：当前位置附近的充电站地图，筛选，充电入口
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener {

	/** The device's last position; 0 until the location service answers. */
	public static double mCurLat;
	/**
	 * Public static, so the position can be read without a reference to this fragment; each update
	 * overwrites both values.
	 */
	public static double mCurLon;

	/**
	 * Checked through PermetionUtil, which uses Constants.PERMISSION_LOCATION as the request code.
	 */
	private static final String[] LOCATION_PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION};
	/** Space in pixels kept between the outermost stations and the map's edge. */
	private static final int MAP_PADDING = 100;

	/**
	 * Root of the inflated layout; views are found in it, and the marker popup anchors to it.
	 */
	private View parentView;
	private MapView mMapView;
	private AMap mAMap;
	/**
	 * Overlay now on the map, or null until the first station reply arrives.
	 */
	private MyPoiOverlay mPoiOverlay;
	private LocationManager mLocationManager;
	/**
	 * Set once locating starts, so onResume does not register the listener a second time.
	 */
	private boolean mLocating = false;

	/** Filter ids sent to the station search; "1" means all (see SelectSearchTypeActivity). */
	private String mState = "1";
	private String mType = "1";

	/** Updates are asked for every minute or every Constants.DISTANCE metres moved. */
	private LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Every update, from either provider, triggers a new station request.
			setLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public HomePageFragment() {
	}

	@Subscribe
	public void onEvent(EventBusUtil event) {
		// The filter screen answers with "state,type" when either choice changed.
		if (event.getMsgWhat() == Constants.SEARCH_CDZ_STATE) {
			// Index 0 is the state filter and index 1 the type filter; for example "2,1" sets
			// mState to "2" and mType to "1".
			String[] filter = event.getMsgStr().split(",");
			mState = filter[0];
			mType = filter[1];
			// Reloads with the current position and the new filter.
			getStations();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_home, container, false);
		mMapView = (MapView) parentView.findViewById(R.id.map_view);
		// MapView needs the fragment's lifecycle passed on by hand, starting with onCreate before
		// getMap; the overrides at the end pass on the rest.
		mMapView.onCreate(savedInstanceState);
		return parentView;
	}

	@Override
	protected void initView() {
		// The title bar's back button is hidden on this screen.
		parentView.findViewById(R.id.btn_back).setVisibility(View.GONE);
		((TextView) parentView.findViewById(R.id.tv_title)).setText(mContext.getString(R.string.home_title));
		ImageButton btn_right = (ImageButton) parentView.findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setImageDrawable(mContext.getResources().getDrawable(R.drawable.home_filter));
		btn_right.setOnClickListener(this);
		parentView.findViewById(R.id.btn_charge).setOnClickListener(this);
		// getMap is read here because mMapView.onCreate has already run in onCreateView.
		mAMap = mMapView.getMap();
	}

	@Override
	protected void initInstance() {
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	protected void initData() {
		// Registered before any location update can trigger a reload; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		// Without the permission the system asks the user; onResume then starts locating once it
		// is granted.
		if (PermetionUtil.hasedPermetion(getActivity(), LOCATION_PERMISSION, Constants.PERMISSION_LOCATION)) {
			startLocation();
		}
	}

	@Override
	protected void setViewData() {

	}

	@Override
	protected void setListener() {
		// A marker click opens the station popup from the current position to that marker.
		mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// MyPoiOverlay keeps the station id as the marker's period.
				PopCdzDetailDialog dialog = new PopCdzDetailDialog(mContext, parentView, mCurLat, mCurLon,
						marker.getPosition().latitude, marker.getPosition().longitude, marker.getPeriod());
				dialog.showAsDropDown(parentView);
				// Returning true marks the click as handled, so the map skips its default marker
				// behaviour.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_right: {//筛选
				// The filter screen replies through an EventBus event handled in onEvent, not
				// through an activity result.
				Intent intent = new Intent(mContext, SelectSearchTypeActivity.class);
				intent.putExtra("state", mState);
				intent.putExtra("type", mType);
				startActivity(intent);
				break;
			}
			case R.id.btn_charge://充电
				getOppInfo();
				break;
		}
	}

	/**
	 * Shows the last known position at once, then asks GPS and network for fresh ones.
	 */
	private void startLocation() {
		mLocating = true;
		// Uses the last GPS position first, with network as fallback; with neither, no stations
		// load until the first update arrives.
		Location last = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last == null) {
			last = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (last != null) {
			setLocation(last);
		}
		// Only providers present on the device get requests, since asking for an unknown provider
		// throws.
		List<String> providers = mLocationManager.getAllProviders();
		for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			if (providers.contains(provider)) {
				// 60 * 1000 ms gives a minimum interval of one minute between updates.
				mLocationManager.requestLocationUpdates(provider, 60 * 1000, Constants.DISTANCE,
						mLocationListener);
			}
		}
	}

	private void setLocation(Location location) {
		mCurLat = location.getLatitude();
		mCurLon = location.getLongitude();
		getStations();
	}

	/**
	 * Stations near the current position that match the filter, drawn in place of the last ones.
	 */
	private void getStations() {
		// A new map for each request, replacing the shared field that getOppInfo also uses.
		map = new HashMap<String, Object>();
		map.put("slat", mCurLat);
		map.put("slng", mCurLon);
		map.put("state", mState);
		map.put("type", mType);
		// Token of the saved user goes with every station query.
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.STATIONSELECT, map, false, new HttpCallBack() {
			@Override
			public void callSuccess(String result) {
				HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
				// A null or unsuccessful reply leaves the previous overlay on the map.
				if (httpResult != null && httpResult.isSuccess()) {
					ChongdianzhuangData data = JsonUtility.fromBean(httpResult.info, ChongdianzhuangData.class);
					// Old markers are removed before the new overlay is built, so each reload
					// replaces rather than adds.
					if (mPoiOverlay != null) {
						mPoiOverlay.removeFromMap();
					}
					mPoiOverlay = new MyPoiOverlay(mAMap, data.getListItems(),
							BitmapDescriptorFactory.fromResource(R.drawable.home_marker), MAP_PADDING);
					mPoiOverlay.addToMap();
					// Moves the camera to fit all new markers inside the padding.
					mPoiOverlay.zoomToSpan();
				}
			}

			@Override
			public void callAll() {
			}
		});
	}

	/**
	 * 充电：charging goes on to the charging screen, a booking to its details, otherwise the scanner.
	 */
	private void getOppInfo() {
		map = new HashMap<String, Object>();
		// Both token and userId come from the saved user.
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		map.put("userId", BaseApplication.getInstance().getSysUser().getId());
		httpTask.excutePosetRequest(ServerUrlEnum.SELECTOPPINFO, map, true, new HttpCallBack() {
			@Override
			public void callSuccess(String result) {
				HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
				if (httpResult != null && httpResult.isSuccess()) {
					OppInfoData info = JsonUtility.fromBean(httpResult.info, OppInfoData.class);
					Intent intent;
					// For example, status 2 opens the charging screen with no extras, 1 rebuilds
					// the booking, and 0 or any other value opens the scanner.
					switch (info.getStatus()) {
						case 2://充电中
							intent = new Intent(mContext, ChongDianActivity.class);
							break;
						case 1: {//已预约
							YuYueData yuYueData = new YuYueData();
							yuYueData.setStation(info.getStation());
							yuYueData.setOrder(info.getOrder());
							// Date and time are copied up from the order, so the booking screen
							// finds them at top level as well as inside the order.
							yuYueData.setDate(info.getOrder().getSingleDatetime());
							yuYueData.setTime(info.getOrder().getPreappointDuration());
							// A bare StationData carries the current position as the start point,
							// with only slat and slng set and narrowed to float.
							StationData startData = new StationData();
							startData.setSlat((float) mCurLat);
							startData.setSlng((float) mCurLon);
							intent = new Intent(mContext, YuYueSuccessActivity.class);
							intent.putExtra("yuyueData", yuYueData);
							intent.putExtra("startPos", startData);
							// The end point is the booked station itself.
							intent.putExtra("endPos", info.getStation());
							break;
						}
						default://扫码充电
							intent = new Intent(mContext, CaptureActivity.class);
							break;
					}
					startActivity(intent);
				}
			}

			@Override
			public void callAll() {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		// Picks up a location permission granted while this screen was in the background.
		if (!mLocating && mContext.checkCallingOrSelfPermission(
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			startLocation();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener from every provider it was registered with in startLocation.
		mLocationManager.removeUpdates(mLocationListener);
		mMapView.onDestroy();
		// Pairs with the register call in initData.
		EventBus.getDefault().unregister(this);
	}
}
