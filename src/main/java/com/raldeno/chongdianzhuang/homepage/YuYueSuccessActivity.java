/*
 * Shows the details of a reservation handed over in the launching Intent and offers four actions
 * on it. onCreate reads the reservation and the start and end stations from the extras, initView
 * binds the text views and click targets, and setData fills them in. onClick sends taps to the fee
 * info screen, to route planning with both stations, to the scanner screen, or to cancelYuyue.
 * cancelYuyue posts the order id and the session token, then closes the page on success or shows
 * the server's message otherwise.
 */
package com.raldeno.chongdianzhuang.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.OrderData;
import com.raldeno.chongdianzhuang.beanall.StationData;
import com.raldeno.chongdianzhuang.beanall.YuYueData;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;
import com.zbar.lib.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

//预约成功
public class YuYueSuccessActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Root view inflated without a parent and passed straight to setContentView.
	 */
	private View parentView;

	private TextView mTitleTv;
	private TextView mAddressTv;
	private TextView mFeeTv;
	private TextView mTimeTv;
	private TextView mTotalTimeTv;
	private TextView mPleCodeTv;

	/**
	 * Reservation from the "yuyueData" extra. The caller must supply it, because setData and
	 * cancelYuyue dereference it with no null check.
	 */
	private YuYueData tmepData;
	/**
	 * The start and end stations are only forwarded unchanged to RoutePlanningActivity under the
	 * same extra keys.
	 */
	private StationData sData;
	private StationData eData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentView = getLayoutInflater().inflate(R.layout.activity_yuyue_suc,
				null);
		setContentView(parentView);
		tmepData = (YuYueData) getIntent().getSerializableExtra("yuyueData");
		sData = (StationData) getIntent().getSerializableExtra("startPos");
		eData = (StationData) getIntent().getSerializableExtra("endPos");
		// initView must run before setData, since setData writes into the TextView fields that
		// initView assigns.
		initView();
		setData(tmepData);
	}

	private void initView() {
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		mAddressTv = (TextView) findViewById(R.id.tv_address);
		mFeeTv = (TextView) findViewById(R.id.tv_fee);
		mTimeTv = (TextView) findViewById(R.id.tv_time);
		mTotalTimeTv = (TextView) findViewById(R.id.tv_total_time);
		mPleCodeTv = (TextView) findViewById(R.id.tv_pilecode);

		findViewById(R.id.ly_address)
				.setOnClickListener(this);
		findViewById(R.id.ly_cancel)
				.setOnClickListener(this);
		findViewById(R.id.ly_start)
				.setOnClickListener(this);
		mFeeTv.setOnClickListener(this);

		mTitleTv.setText(mContext.getString(R.string.detail_order));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Date and total minutes are always set. Address and fee appear only when a station is
	 * attached, and the pile code only when an order is attached, so those views keep their layout
	 * text otherwise.
	 */
	private void setData(YuYueData data) {                          //设置数据
		mTimeTv.setText(data.getDate());
		mTotalTimeTv.setText(mContext.getString(R.string.min, data.getTime()));
		StationData cdzData = data.getStation();
		if (cdzData != null) {
			mAddressTv.setText(cdzData.getSaddress());
			mFeeTv.setText(cdzData.getFee());
		}

		OrderData orderData = data.getOrder();
		if (orderData != null) {
			if (cdzData != null) {
				mAddressTv.setText(cdzData.getSaddress());
				mFeeTv.setText(cdzData.getFee());
			}
			mPleCodeTv.setText(mContext.
					getString(R.string.pile_sign,orderData.getPileCode()));
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {                                           //点击操作
		case R.id.tv_fee:
			intent = new Intent(mContext, FeeInfoActivity.class);
			startActivity(intent);

			break;

		case R.id.ly_address:
			intent = new Intent(mContext, RoutePlanningActivity.class);
			intent.putExtra("startPos", sData);
			intent.putExtra("endPos", eData);

			mContext.startActivity(intent);
			break;

		case R.id.ly_cancel:
			cancelYuyue();

			break;

		case R.id.ly_start:
			// The current page is finished after the scanner opens, so going back from the scanner
			// does not return here.
			intent = new Intent(mContext, CaptureActivity.class);

			startActivity(intent);
			finish();

			break;
		default:
			break;
		}

	}

	private void cancelYuyue() {
		// Without the order there is no id to cancel by.
		if (tmepData.getOrder() == null) {
			return;
		}
		// map is an inherited field, replaced with fresh parameters on each cancel attempt.
		map = new HashMap<String, Object>();
		map.put("id", tmepData.getOrder().getId());
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());

		httpTask.excutePosetRequest(ServerUrlEnum.DELECTORDER, map, true,
				new HttpCallBack() {

					@Override
					public void callAll() {
					}

					@Override
					public void callSuccess(String result) {
						// A null result is ignored. A parsed success toasts and closes this page,
						// and any other parsed reply shows the server's msg.
						if (result != null) {
							HttpResult httpResult = Tools.getJsonParseObject(
									result, HttpResult.class);

							if (httpResult != null && httpResult.isSuccess()) {
								ToastUtility.showToast(mContext,
										mContext.getString(R.string.cancel_suc));
								YuYueSuccessActivity.this.finish();
							}else if (httpResult != null) {
								ToastUtility.showToast(mContext,
										httpResult.msg);
							}
						}
					}

					@Override
					public void callFiled(String result) {
						// The failure body is parsed the same way, and its msg is shown as the
						// toast.
						HttpResult httpResult = Tools.getJsonParseObject(
								result, HttpResult.class);
						ToastUtility.showToast(mContext,
								httpResult.msg);
					}
				});
	}
}
