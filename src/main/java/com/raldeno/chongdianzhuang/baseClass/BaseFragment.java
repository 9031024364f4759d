/*
 * Base fragment that takes the host activity as its context and creates a shared-preferences
 * wrapper and an HTTP helper in onCreate. In onActivityCreated it then runs five overridable setup
 * hooks in a fixed order, guarded so they run only on the first call.
 */
package com.raldeno.chongdianzhuang.baseClass;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.raldeno.chongdianzhuang.network.HttpTask;
import com.raldeno.chongdianzhuang.utils.SharePreferenceManager;

import java.util.HashMap;

/**
 * Fragment 基类：视图创建后依次调用 initView、initInstance、initData、setViewData、setListener（每个实例只一次）
 */
public class BaseFragment extends Fragment {
	protected Activity mContext;
	protected HttpTask httpTask;
	protected HashMap<String, Object> map;
	public SharePreferenceManager mSharePreference;

	/**
	 * Set on the first onActivityCreated, so later calls for the same instance, for example after
	 * its view is rebuilt, skip the hooks.
	 */
	private boolean isInited = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs after the fragment is attached, so getActivity already returns the host
		// here.
		mContext = getActivity();
		mSharePreference = new SharePreferenceManager(mContext);
		httpTask = new HttpTask(mContext);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!isInited) {
			isInited = true;
			initView();
			initInstance();
			initData();
			setViewData();
			setListener();
		}
	}

	/** 查找视图 */
	protected void initView() {
	}

	/** 创建对象、首次请求数据 */
	protected void initInstance() {
	}

	/** 初始化数据 */
	protected void initData() {
	}

	/** 把数据显示到视图 */
	protected void setViewData() {
	}

	/** 设置监听 */
	protected void setListener() {
	}
}
