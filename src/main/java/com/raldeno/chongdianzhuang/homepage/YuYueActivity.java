/*
 * Lets the user book a slot at one station. onCreate reads the station id and route endpoints from
 * the Intent and loads the station info, which fills the screen. Tapping the time or duration row
 * fetches choices from the server and shows them in a full-screen popup wheel; OK writes the
 * choice back into the on-screen text. The booking request is built from those texts, the slow or
 * fast choice and the loaded station data. On success the updated YuYueData goes to the success
 * screen and this activity closes. Each request rebuilds the inherited map field before it is
 * sent.
 */
package com.raldeno.chongdianzhuang.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.OrderData;
import com.raldeno.chongdianzhuang.beanall.StationData;
import com.raldeno.chongdianzhuang.beanall.YuYueData;
import com.raldeno.chongdianzhuang.beanall.YuYueTimeData;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.EventBusUtil;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;
import com.raldeno.chongdianzhuang.wheelview.DataWheelView;
import com.raldeno.chongdianzhuang.wheelview.TimeLenthWheelView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers with the default EventBus in onCreate and unregisters in onDestroy, so onEvent only
 * gets SEARCH_HOUR while the activity exists. Only one popup exists at a time: each picker opening
 * builds a new PopupWindow and replaces the field.
 */
public class YuYueActivity extends BaseActivity implements View.OnClickListener{

	private TextView mTitleTv,mRightTv,mAddressTv,mFeeTv,mTimeTv,mTotalTimeTv,mColTv;
	private LinearLayout mSlowLy,mFastLy;
	private View parentView;
	private PopupWindow mPopupWindowDialog;
	private Button btnCancel, btnOk;  
	private DataWheelView wheelMain;
	TimeLenthWheelView mTimeLenthWheelView;
	/**
	 * Filled by getDate. getHourData reads mDateList[0], so it relies on getDate having succeeded
	 * at least once.
	 */
	private String[] mDateList;
	/**
	 * Holds the raw durations from the server. The duration wheel returns an index into this list,
	 * so the wheel entries must stay in the same order as the list.
	 */
	private List<String> mTimeLenList = new ArrayList<>();
	/**
	 * Null until the station info arrives; the booking and collect taps check it before using it.
	 */
	private YuYueData tmepData = null;
	/**
	 * mState is sent as ptype when booking: "1" for the slow option and "2" for the fast one.
	 */
	private String mState = "1",sid = "";
	/**
	 * Tells the shared OK button which wheel the current popup holds: true for the date and time
	 * wheel, false for the duration wheel.
	 */
	private boolean isShowData = true;
	StationData sData,eData;
	/**
	 * Stays empty until a duration is confirmed in its picker; startYuyue tests for the empty
	 * string.
	 */
	private String mYuYueTimeLen = "";

	/**
	 * SEARCH_HOUR asks for the time slots again, so the date and time picker stays in step with the
	 * date chosen on its first wheel.
	 */
	@Subscribe
	public void onEvent(EventBusUtil event) {
		switch (event.getMsgWhat()) {
		case Constants.SEARCH_HOUR:
			getHourData();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept as the anchor that both pickers pass to showAtLocation.
		parentView = getLayoutInflater().inflate(R.layout.activity_yuyue, null);
		setContentView(parentView);
		EventBus.getDefault().register(this);
		sid = getIntent().getStringExtra("sid");
		sData = (StationData)getIntent().getSerializableExtra("startPos");
		eData = (StationData)getIntent().getSerializableExtra("endPos");
		initView();
		// Runs after initView because setData writes into the views found there.
		getCdzData();
	}

	private void initView() {
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		mRightTv = (TextView) findViewById(R.id.tv_right);
		mAddressTv = (TextView) findViewById(R.id.tv_address);
		mFeeTv = (TextView) findViewById(R.id.tv_fee);
		mSlowLy = (LinearLayout) findViewById(R.id.ly_slow);
		mFastLy = (LinearLayout) findViewById(R.id.ly_fast);
		mTimeTv = (TextView) findViewById(R.id.tv_time);
		mTotalTimeTv = (TextView) findViewById(R.id.tv_total_time);
		mColTv = (TextView) findViewById(R.id.tv_col);
		findViewById(R.id.ly_address).setOnClickListener(this);
		findViewById(R.id.ry_time).setOnClickListener(this);
		findViewById(R.id.ry_total_time).setOnClickListener(this);
		findViewById(R.id.ly_col).setOnClickListener(this);
		findViewById(R.id.ly_yuyue).setOnClickListener(this);
		mSlowLy.setOnClickListener(this);
		mFastLy.setOnClickListener(this);
		mFeeTv.setOnClickListener(this);
		mTitleTv.setText(getIntent().getStringExtra("name"));
		mRightTv.setVisibility(View.VISIBLE);
		mRightTv.setText(mContext.getString(R.string.comment));
		mRightTv.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void setData(YuYueData data){
		mTimeTv.setText(data.getDate());
		// Shows the station's default duration through the min string resource; the duration
		// picker later replaces this text.
		mTotalTimeTv.setText(mContext.getString(R.string.min,data.getTime()));
		StationData cdzData = data.getStation();
		if (cdzData != null) {
			mAddressTv.setText(cdzData.getSaddress());
			mFeeTv.setText(cdzData.getFee());
		}
		// A keep value of 1 means the station is already collected, so the collected icon and text
		// are shown at once.
		if (data.getKeep() == 1){
			setColStatus();
		}
		// Ptype 1 hides the fast option and ptype 2 hides the slow option and selects the fast one.
		// Any other value, or no station, leaves both options visible. The slow option, mState "1",
		// is selected by default.
		switch (cdzData == null ? 0 : cdzData.getPtype()) {
		case 1:
			mFastLy.setVisibility(View.GONE);
			break;
		case 2:
			mSlowLy.setVisibility(View.GONE);
			// Calling onClick directly reuses the fast branch, which sets mState to "2" and swaps
			// the highlight.
			onClick(mFastLy);
			break;
		}
	}

	private void setColStatus(){
		Drawable drawable = getResources().getDrawable(R.mipmap.shoucang2);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mColTv.setCompoundDrawables(drawable , null ,  null ,  null);
		mColTv.setText(mContext.getString(R.string.collect_suc));
		// Writes the collected state back into tmepData, so a later tap on the collect row shows a
		// toast instead of sending another request. Both callers run only when tmepData is
		// non-null.
		tmepData.setKeep(1);
	}

	/**
	 * Wires Cancel and OK on a freshly inflated wheel layout and creates a new popup around it.
	 * Callers must set isShowData and create the matching wheel before the popup is shown.
	 */
	protected void setPopupWindowDialog(View view) {
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		btnOk = (Button) view.findViewById(R.id.btn_confirm);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindowDialog.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowData){
					// The date and time wheel's result replaces the time text only when it is
					// non-null; the popup closes either way.
					String dateTime = wheelMain.getResult();
					if (dateTime != null) {
						mTimeTv.setText(dateTime);
					}
					mPopupWindowDialog.dismiss();
				}else{
					// The wheel shows suffixed labels, but the raw entry is stored. For example,
					// with a list of 30 and 60 and index 1 chosen, mYuYueTimeLen becomes 60, which
					// startYuyue later sends as the duration.
					mYuYueTimeLen = mTimeLenList.get(mTimeLenthWheelView.getResult());
					mTotalTimeTv.setText(mYuYueTimeLen + "\u5206\u949f");
					mPopupWindowDialog.dismiss();
				}
			}
		});
		mPopupWindowDialog = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopupWindowDialog.setFocusable(true);
		mPopupWindowDialog.update();
		// A background drawable, even one built from a null bitmap, is set so that outside touches
		// can dismiss the popup together with setOutsideTouchable; some platform versions ignore
		// outside touches without one.
		mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindowDialog.setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.ly_yuyue:
			// startYuyue reads the station code from tmepData, so booking waits until the station
			// info has loaded.
			if (tmepData != null && tmepData.getStation() != null) {
				startYuyue();
			} else {
				ToastUtility.showToast(mContext,mContext.getString(R.string.waiting_for_getting_data));
			}
			break;
		case R.id.tv_fee:
			Intent intent = new Intent(mContext,FeeInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.ly_address:
			intent = new Intent(mContext,RoutePlanningActivity.class);
			intent.putExtra("startPos", sData);
			intent.putExtra("endPos", eData);
			mContext.startActivity(intent);
			break;
		case R.id.ly_slow:
			mState = "1";
			mSlowLy.setBackgroundColor(mContext.getResources().getColor(R.color.light_green));
			mFastLy.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			break;
		case R.id.ly_fast:
			mState = "2";
			mSlowLy.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			mFastLy.setBackgroundColor(mContext.getResources().getColor(R.color.light_green));
			break;
		case R.id.ry_time:
			// Starts the chain getDate, then getHourData, which opens the date and time popup once
			// both lists have arrived.
			getDate();
			break;
		case R.id.ry_total_time:
			getHourLength();
			break;
		case R.id.ly_col:
			if (tmepData == null) {
				ToastUtility.showToast(mContext,mContext.getString(R.string.waiting_for_getting_data));
			}else if (tmepData.getKeep() == 0) {
				setCollect();
			}else if (tmepData.getKeep() == 1){
				ToastUtility.showToast(mContext,mContext.getString(R.string.collect_suc));
			}
			break;
		case R.id.tv_right:
			intent = new Intent(mContext,CommentListActivity.class);
			intent.putExtra("sid", sid);
			startActivity(intent);
			break;

		}

	}

	/**
	 * 充电站信息接口
	 */
	private void getCdzData() {
		map = new HashMap<>();
		map.put("sid", sid);
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.SELECTSTATIONINFO,map,true,new HttpCallBack() {

			@Override
			public void callAll() {
			}

			@Override
			public void callSuccess(String result) {
				if (result != null){
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (httpResult != null && httpResult.isSuccess()) {
						// The info payload becomes tmepData. setData runs only if parsing gives a
						// non-null object.
						tmepData = JsonUtility.fromBean(httpResult.info, YuYueData.class);
						if (tmepData != null){
							setData(tmepData);
						}
					} else if (httpResult != null) {
						ToastUtility.showToast(mContext, httpResult.msg);
					}
				}
			}

			@Override
			public void callFiled(String result) {
				// The failure body is parsed with the same HttpResult shape, and its msg is shown.
				ToastUtility.showToast(mContext,
						Tools.getJsonParseObject(result, HttpResult.class).msg);
			}
		});
	}

	/**
	 * 日期接口
	 */
	private void getDate() {
		map = new HashMap<>();
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.SELECTOPPDATE,map,true,new HttpCallBack() {

			@Override
			public void callAll() {
			}

			@Override
			public void callSuccess(String result) {
				if (result != null){
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (httpResult != null && httpResult.isSuccess()) {
						List<String> tempList = JsonUtility.fromList(httpResult.info, String.class);
						if (tempList != null && tempList.size() > 0) {
							// The date list is turned into an array, then the hours are fetched.
							// The popup is not showing yet, so getHourData uses the first date.
							mDateList = Tools.getArr(tempList,false,"");
							getHourData();
						}
					} else if (httpResult != null) {
						ToastUtility.showToast(mContext, httpResult.msg);
					}
				}
			}

			@Override
			public void callFiled(String result) {
				ToastUtility.showToast(mContext,
						Tools.getJsonParseObject(result, HttpResult.class).msg);
			}
		});
	}

	/**
	 * 时间段接口
	 */
	private void getHourData() {
		map = new HashMap<>();
		map.put("sid", sid);
		// When the popup is open, which happens when SEARCH_HOUR arrives, the date comes from the
		// first wheel. If reading it throws, the first date is used instead.
		if (mPopupWindowDialog != null && mPopupWindowDialog.isShowing()){
			try {
				map.put("date", wheelMain.getViewOneCurData());
			}catch (Exception e){
				map.put("date", mDateList[0]);
			}
		}else{
			map.put("date", mDateList[0]);
		}
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.SELECTOPPTIME,map,true,new HttpCallBack() {

			@Override
			public void callAll() {
			}

			@Override
			public void callSuccess(String result) {
				if (result != null){
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (httpResult != null && httpResult.isSuccess()) {
						List<YuYueTimeData> tempList = JsonUtility.fromList(httpResult.info, YuYueTimeData.class);
						// With the popup already open only the second wheel is refreshed.
						// Otherwise a new popup is built, and an empty slot list opens nothing.
						if (mPopupWindowDialog != null && mPopupWindowDialog.isShowing()){
							wheelMain.updateViewTwo(tempList);
						}else{
							if (tempList.size() > 0) {
								// Set before the popup is built so that OK reads the date and time
								// wheel.
								isShowData = true;
								View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
										.inflate(R.layout.activity_wheelview, null);
								setPopupWindowDialog(view);
								wheelMain = new DataWheelView(mContext, view);
								wheelMain.initDatePicker(mDateList, tempList);
								if (mPopupWindowDialog != null) {
									mPopupWindowDialog.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}
							}
						}
					} else if (httpResult != null) {
						ToastUtility.showToast(mContext, httpResult.msg);
					}
				}
			}

			@Override
			public void callFiled(String result) {
				ToastUtility.showToast(mContext,
						Tools.getJsonParseObject(result, HttpResult.class).msg);
			}
		});
	}

	/**
	 * 时长接口
	 */
	private void getHourLength() {
		map = new HashMap<>();
		map.put("sid",sid);
		// Sends whatever date the time row shows: the station default, or the value last confirmed
		// in the date and time picker.
		map.put("date",mTimeTv.getText().toString());
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.SELECTOPPLENGTH,map,false,new HttpCallBack() {

			@Override
			public void callAll() {
			}

			@Override
			public void callSuccess(String result) {
				if (result != null){
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (httpResult != null && httpResult.isSuccess()) {
						mTimeLenList.clear();
						mTimeLenList.addAll(JsonUtility.fromList(httpResult.info, String.class));
						if (mTimeLenList.size() != 0) {
							// Builds the display labels with a minutes suffix, while mTimeLenList
							// keeps the raw values for the OK handler.
							String[] timeLenthArrays = Tools.getArr(mTimeLenList, true, mContext.getString(R.string.min1));
							// False switches the OK button to the duration branch.
							isShowData = false;
							View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
									.inflate(R.layout.activity_wheelview, null);
							setPopupWindowDialog(view);
							mTimeLenthWheelView = new TimeLenthWheelView(mContext, view);
							mTimeLenthWheelView.initDatePicker(timeLenthArrays);
							if (mPopupWindowDialog != null) {
								mPopupWindowDialog.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}
						}
					} else if (httpResult != null) {
						ToastUtility.showToast(mContext, httpResult.msg);
					}
				}
			}

			@Override
			public void callFiled(String result) {
				ToastUtility.showToast(mContext,
						Tools.getJsonParseObject(result, HttpResult.class).msg);
			}
		});
	}

	private void setCollect() {
		map = new HashMap<>();
		map.put("station", sid);
		// Collecting is tied to the current user's id as well as the station id.
		map.put("userId", BaseApplication.getInstance().getSysUser().getId());
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.INSERTKEEP,map,true,new HttpCallBack() {

			@Override
			public void callAll() {
			}

			@Override
			public void callSuccess(String result) {
				if (result != null){
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (httpResult != null && httpResult.isSuccess()) {
						ToastUtility.showToast(mContext,mContext.getString(R.string.suc_to_collect));
						setColStatus();
					} else if (httpResult != null) {
						ToastUtility.showToast(mContext, httpResult.msg);
					}
				}
			}

			@Override
			public void callFiled(String result) {
				ToastUtility.showToast(mContext,
						Tools.getJsonParseObject(result, HttpResult.class).msg);
			}
		});
	}

	private void startYuyue() {
		map = new HashMap<>();
		map.put("stationCode", tmepData.getStation().getStationCode());
		// Appends seconds to the shown time, so a value ending in 10:30 is sent ending in
		// 10:30:00.
		map.put("singleDatetime", mTimeTv.getText().toString() + ":00");
		// If the user never confirmed a duration in its picker, the default duration from the
		// station info is sent. Otherwise the confirmed duration, shown on screen and kept in
		// mYuYueTimeLen, is sent, and the same value goes to the success screen.
		if ("".equals(mYuYueTimeLen)){
			map.put("preappointDuration", tmepData.getTime());
			mYuYueTimeLen = tmepData.getTime();
		}else{
			map.put("preappointDuration", mYuYueTimeLen);
		}
		// Sends the slow or fast choice, which defaults to "1" unless the fast option was tapped
		// or forced by ptype 2.
		map.put("ptype", mState);
		map.put("userId", BaseApplication.getInstance().getSysUser().getId());
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.INSERTPREORDER,map,true,new HttpCallBack() {

			@Override
			public void callAll() {
			}

			@Override
			public void callSuccess(String result) {
				if (result != null){
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (httpResult != null && httpResult.isSuccess()) {
						ToastUtility.showToast(mContext,mContext.getString(R.string.yuyue_suc));
						// The booked time, duration and returned order are copied into tmepData so
						// that the success screen shows what was actually sent.
						tmepData.setDate(mTimeTv.getText().toString());
						tmepData.setTime(mYuYueTimeLen);
						tmepData.setOrder(JsonUtility.fromBean(httpResult.info, OrderData.class));
						Intent intent = new Intent(mContext,YuYueSuccessActivity.class);
						intent.putExtra("yuyueData",tmepData);
						intent.putExtra("startPos", sData);
						intent.putExtra("endPos", eData);
						startActivity(intent);
						// Finishing removes the booking screen, so going back from the success
						// screen does not return to it.
						finish();
					} else if (httpResult != null) {
						ToastUtility.showToast(mContext, httpResult.msg);
					}
				}
			}

			@Override
			public void callFiled(String result) {
				ToastUtility.showToast(mContext,
						Tools.getJsonParseObject(result, HttpResult.class).msg);
			}
		});
	}
}
