/*
 * Application object held as a static singleton. It empties the two static screen lists when the
 * process starts. It keeps the logged-in user as JSON text under the sysUser key, plus the login
 * flag, in shared preferences. Screens join through addActivity, and exit or removeActivityList
 * finishes a whole list at once.
 */
package com.raldeno.chongdianzhuang.baseClass;

import android.app.Activity;
import android.app.Application;

import com.raldeno.chongdianzhuang.beanall.UserData;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.SharePreferenceManager;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用程序：保存打开的界面列表和登录用户（以 JSON 存在 "user_pre" 中）
 */
public class BaseApplication extends Application {

	private static final String SYS_USER = "sysUser";

	private static BaseApplication mInstance;

	/** addActivity 加入的界面，exit 时全部关闭 */
	public static List<Activity> mActivityList = new ArrayList<Activity>();
	/** 登录、注册流程中的界面，登录成功后一起关闭 */
	public static List<Activity> logActivityList = new ArrayList<Activity>();

	private SharePreferenceManager mSharePreference;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// 新进程从空列表开始
		mActivityList.clear();
		logActivityList.clear();
		mSharePreference = new SharePreferenceManager(this);
	}

	public static BaseApplication getInstance() {
		// Null until onCreate has run for this process.
		return mInstance;
	}

	public void addActivity(Activity activity) {
		// The contains check keeps each screen in the list at most once.
		if (!mActivityList.contains(activity)) {
			mActivityList.add(activity);
		}
	}

	/**
	 * 退出应用：关闭所有打开的界面
	 */
	public void exit() {
		removeActivityList(mActivityList);
	}

	/**
	 * 关闭列表中的界面并清空列表
	 */
	public void removeActivityList(List<Activity> list) {
		// Works on a copy and empties the original first, so the loop never walks the list it
		// clears; screens already finishing are skipped.
		List<Activity> activities = new ArrayList<Activity>(list);
		list.clear();
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 保存的登录用户，没有时为 null
	 */
	public UserData getSysUser() {
		String json = mSharePreference.getString(SYS_USER, null);
		// An empty stored string is treated the same as a missing key, giving no user.
		if (json == null || json.length() == 0) {
			return null;
		}
		return JsonUtility.fromBean(json, UserData.class);
	}

	/**
	 * 保存登录用户（JSON 原样保存）
	 * 
	 * @param fromServer
	 *            true：服务器的回复；false：修改过的用户
	 */
	public void setSysUser(String json, boolean fromServer) {
		// A null JSON leaves the saved user unchanged.
		if (json == null) {
			return;
		}
		mSharePreference.put(SYS_USER, json);
	}

	/**
	 * 登录状态，Tools.isLogin 读取
	 */
	public void setLoginStatus(boolean isLogin) {
		mSharePreference.put(Constants.AppInfo.IS_LOGIN, isLogin);
	}

	/**
	 * 设置推送别名，空串表示清除
	 */
	public void setAlias(String alias) {
		JPushInterface.setAlias(this, alias);
	}
}
