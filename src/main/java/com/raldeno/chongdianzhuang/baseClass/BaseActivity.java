/*
 * Base screen that sets up a context, an HTTP helper and a shared-preferences wrapper for
 * subclasses, and adds itself to the application's screen list. After each layout is set, a
 * btn_back view found in it closes the screen, or goes through the web screen's own back-key
 * handling.
 */
package com.raldeno.chongdianzhuang.baseClass;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.common.WebViewActivity;
import com.raldeno.chongdianzhuang.network.HttpTask;
import com.raldeno.chongdianzhuang.utils.SharePreferenceManager;

import java.util.HashMap;

/**
 * 界面基类：提供 mContext、httpTask、map、mSharePreference，并让标题栏的返回按钮（btn_back）关闭界面
 */
public class BaseActivity extends FragmentActivity {
	protected Activity mContext;
	protected HttpTask httpTask;
	/**
	 * Not assigned here, so it stays null until a subclass creates it.
	 */
	protected HashMap<String, Object> map;
	public SharePreferenceManager mSharePreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		// Being on this list lets BaseApplication.exit finish this screen later.
		BaseApplication.getInstance().addActivity(this);
		mSharePreference = new SharePreferenceManager(this);
		httpTask = new HttpTask(mContext);
	}

	/**
	 * 每次 setContentView 后调用：给布局中的返回按钮设置点击事件
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View backBtn = findViewById(R.id.btn_back);
		if (backBtn != null) {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (BaseActivity.this instanceof WebViewActivity) {
						// 网页界面的返回键先退出全屏、再后退网页历史，最后才关闭
						onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_BACK));
					} else {
						finish();
					}
				}
			});
		}
	}
}
