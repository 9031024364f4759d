/*
 * Settings screen that shows cache size, a Wi-Fi preference toggle, a version check and links to
 * password change, about, developer, feedback and logout. onCreate reads the installed versionCode
 * before posting the version query, because the response callback compares the server's
 * versionCode against it. When the server version is newer, the callback makes the new-version
 * marker visible, and the update row's click handler later treats that visibility as "an update is
 * available". The cache label is refreshed on every onResume and can also be set from other code
 * through the static setCacheTvText.
 */
package com.raldeno.chongdianzhuang.mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.VersionData;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.common.WebViewActivity;
import com.raldeno.chongdianzhuang.login.LoginActivity;
import com.raldeno.chongdianzhuang.login.ModifyPasdActivity;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.DataCleanManager;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.SMAleartDialog;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;
import com.raldeno.chongdianzhuang.version.VersionUpdate;

import java.util.HashMap;

public class SettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private TextView mTitleTv;
	/**
	 * Static so that setCacheTvText can reach it without an instance; it is only assigned in
	 * initView, so the static setter only works after a SettingActivity has been created.
	 */
	private static TextView mCacheTv;
	private ImageView mVersionTishiIv;// 新版本提示
	private int localVersion;
	private VersionData mVersionData;
	private CheckBox mChexkBox;
	VersionUpdate upDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// If the lookup throws, localVersion stays 0, so any server versionCode above 0 counts
			// as newer.
			localVersion = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		upDate = new VersionUpdate(mContext, true, "0");
		// Must run after localVersion is set above, since the response callback compares against
		// it.
		getVersionInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Recomputed on each resume, so returning from another screen shows the current size;
			// if computing it throws, the label falls back to "0k".
			String cacheSize = DataCleanManager.getTotalCacheSize(mContext);
			mCacheTv.setText(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();
			mCacheTv.setText("0k");
		}
	}

	public static void setCacheTvText(String cacheSize) {
		mCacheTv.setText(cacheSize);
	}

	private void initView() {
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		mTitleTv.setText(mContext.getString(R.string.setting));
		mCacheTv = (TextView) findViewById(R.id.tv_cache);
		mVersionTishiIv = (ImageView) findViewById(R.id.iv_version_tishi);
		mChexkBox = (CheckBox) findViewById(R.id.toggle_wifi);
		// The listener is attached before setChecked, so restoring the saved state may call
		// onCheckedChanged, which writes the same value back to preferences.
		mChexkBox.setOnCheckedChangeListener(this);
		if (mSharePreference.getBoolean(Constants.WIFI_STATUS, false)) {
			mChexkBox.setChecked(true);
		} else {
			mChexkBox.setChecked(false);
		}

		findViewById(R.id.tv_modify_pasd).setOnClickListener(this);
		findViewById(R.id.ry_clear).setOnClickListener(this);
		findViewById(R.id.tv_update).setOnClickListener(this);
		findViewById(R.id.tv_aboutus).setOnClickListener(this);
		findViewById(R.id.tv_developer).setOnClickListener(this);
		findViewById(R.id.tv_feedback).setOnClickListener(this);
		findViewById(R.id.btn_exit).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		switch (btn.getId()) {
		case R.id.toggle_wifi:
			if (isChecked) {
				mSharePreference.put(Constants.WIFI_STATUS, true);
			} else {
				mSharePreference.put(Constants.WIFI_STATUS, false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_modify_pasd:
			Intent intent = new Intent(mContext, ModifyPasdActivity.class);
			intent.setFlags(Constants.FLAG_MIDIFY_PASD);
			startActivity(intent);
			break;
		case R.id.ry_clear:
			// The cache label is not changed here; it shows the new size on the next onResume or a
			// setCacheTvText call.
			DataCleanManager.clearAllCache(mContext);
			ToastUtility.showToast(mContext, mContext.getString(// 清除完毕
					R.string.clear_end));
			break;
		case R.id.tv_aboutus:
			Intent aboutIntent = new Intent(mContext, WebViewActivity.class);
			aboutIntent.putExtra("title", mContext.getString(// 关于我们
					R.string.about_us));
			aboutIntent.putExtra("toUrl", ServerUrlEnum.ABOUTUS.getMethod());
			startActivity(aboutIntent);
			break;
		case R.id.tv_update:
			// The marker is made visible only by a successful version response with a newer
			// versionCode, which also sets mVersionData; before that response arrives, or if it
			// fails, the tap shows the latest-version toast.
			if (mVersionTishiIv.isShown()) {
				// Opened with mode 0 and the plain update text, unlike the automatic dialog in
				// getVersionInfo, which uses mode 1 and the forced-update text.
				upDate.showDifferentDialog(mContext, 0, mContext.getString(R.string.updata_version),
						mContext.getString(R.string.confirm), mContext.getString(R.string.cancel),
						mVersionData.getUrl());
			} else {
				ToastUtility.showToast(mContext, mContext.getString(R.string.version_is_latest));// 当前已是最新版本
			}
			break;
		case R.id.tv_developer:
			startActivity(new Intent(mContext, AboutDeveloprActivity.class));
			break;
		case R.id.tv_feedback:
			startActivity(new Intent(mContext, FeedBackActivity.class));
			break;
		case R.id.btn_exit:
			SMAleartDialog.showSMAleartDialog(mContext, mContext.getString(R.string.prompt),
					mContext.getString(R.string.sure_to_exit), mContext.getString(R.string.confirm),
					mContext.getString(R.string.cancel),
					new SMAleartDialog.SMAleartDialogClick() {

						@Override
						public void leftClick() {

							// Logout order: close the tracked activities, open the login screen,
							// then mark the user as logged out.
							BaseApplication.getInstance().removeActivityList(BaseApplication.mActivityList);
							goToLoginActivity();
							BaseApplication.getInstance().setLoginStatus(false);
						}

						@Override
						public void rightClick() {
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * 到登录界面
	 */
	private void goToLoginActivity() {
		BaseApplication.getInstance().setAlias("");
		Intent intent = new Intent(mContext, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 得到应用版本信息
	 */
	private void getVersionInfo() {
		map = new HashMap<>();
		map.put("id", 1);
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		// Errors stay silent: callFiled does nothing, and a null or unparsable result skips every
		// branch, leaving the marker hidden.
		httpTask.excutePosetRequest(ServerUrlEnum.SELECTVERSION, map, false,
				new HttpCallBack() {

					@Override
					public void callSuccess(String result) {
						if (result != null) {
							HttpResult httpResult = Tools.getJsonParseObject(
									result, HttpResult.class);
							if (httpResult != null && httpResult.isSuccess()) {
								mVersionData = JsonUtility
										.fromBean(httpResult.info,
												VersionData.class);
								// Example: localVersion 5 and a server versionCode of 6 show the
								// marker; if the flag is also nonzero, the update dialog opens at
								// once without a tap.
								if (localVersion < mVersionData.getVersionCode()) {// 原版本小于服务器返回的版本说明要更新
									mVersionTishiIv.setVisibility(View.VISIBLE);
									if (mVersionData.getFlag() != 0) {
										upDate.showDifferentDialog(
												mContext,
												1,
												mContext.getString(R.string.updata_version_force),
												mContext.getString(R.string.confirm),
												mContext.getString(R.string.cancel),
												mVersionData.getUrl());
									}
								}
							} else if (httpResult != null) {
								// An unsuccessful response only shows the server message; the
								// marker stays hidden.
								ToastUtility.showToast(mContext,
										httpResult.msg);
							}
						}
					}

					@Override
					public void callFiled(String result) {
					}

					@Override
					public void callAll() {
					}

				});
	}
}
