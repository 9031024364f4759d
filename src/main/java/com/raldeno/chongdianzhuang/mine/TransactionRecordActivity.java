/*
 * Paged transaction history list with pull-to-refresh at both ends, loading 10 records per request
 * for the logged-in user. Pulling down resets to page 0 and replaces the list, while pulling up
 * moves to the next page and appends, unless the last page is already loaded. isMore and mCurPage
 * are set by the refresh listener before getData runs and are read again in the response callback.
 * That callback decides between clearing and appending, recomputes totalPage and notifies the
 * adapter, and a failed pull-up takes back the page it added.
 */
package com.raldeno.chongdianzhuang.mine;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.TransactionData;
import com.raldeno.chongdianzhuang.beanall.TransactionListData;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.CommonAdapter;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;
import com.raldeno.chongdianzhuang.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交易记录
 * 
 */
public class TransactionRecordActivity extends BaseActivity {

	private LinearLayout mEmptyLy;
	private PullToRefreshListView mScrollView;
	private MyAdapter mAdapter;
	/**
	 * The same list object is given to the adapter, and the response callback only clears and adds
	 * to it in place.
	 */
	private List<TransactionListData> mList = new ArrayList<>();
	private TextView mTitleTv;
	private TextView mEmptyTv;

	/**
	 * mCurPage is the 0-based index of the last requested page; totalPage stays 0 until the first
	 * response, so a pull-up before then shows the end toast.
	 */
	private int mCurPage = 0;
	private int totalPage = 0;
	/**
	 * True only while a pull-up request is in flight; the callback uses it to append instead of
	 * replace and to roll back the page on failure.
	 */
	private boolean isMore = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulltorefreshlistview);
		initView();
		getData();
	}

	private void initView() {
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		mTitleTv.setText(mContext.getString(R.string.transaction_history));// 交易记录
		mScrollView = (PullToRefreshListView) findViewById(R.id.scrollview);
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new MyAdapter(mContext, mList,
				R.layout.activity_transaction_item);
		mScrollView.setAdapter(mAdapter);
		mEmptyLy = (LinearLayout) findViewById(R.id.ly_empty);
		mEmptyTv = (TextView) findViewById(R.id.tv_empty);
		mEmptyTv.setText(mContext.getString(R.string.transaction_null));// 暂无交易记录
		// The empty layout is shown when the adapter has no rows, for example after a refresh
		// returns nothing.
		mScrollView.setEmptyView(mEmptyLy);
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isMore = false;
						mCurPage = 0;
						getData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example: totalCount 25 gives totalPage 2, so once pages 0, 1 and 2 are
						// loaded, mCurPage is 2 and the next pull-up only shows the end toast.
						if (mCurPage >= totalPage) {
							// The toast and the end of the refresh animation are delayed by one
							// second.
							mScrollView.postDelayed(new Runnable() {
								@Override
								public void run() {
									ToastUtility.showToast(mContext,
											mContext.getString(R.string.refresh_end));// 已展示全部结果
									mScrollView.onRefreshComplete();
								}
							}, 1000);
						} else {
							isMore = true;
							// Advanced before the request; callUnKnown lowers it again if the
							// request fails.
							mCurPage = mCurPage + 1;
							getData();
						}
					}
				});
	}

	private void getData() {
		map = new HashMap<>();
		map.put("cardNo", BaseApplication.getInstance().getSysUser().getPhone()); //手机号码
		// Must stay equal to the divisor used for totalPage in the response callback, or paging
		// stops early or asks for pages past the end.
		map.put("pageSize", 10);
		map.put("pageIndex", mCurPage);
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.SELECTTRANSACTION, map, false,
				new HttpCallBack() {

					@Override
					public void callSuccess(String result) {
						// Ends the refresh animation before parsing, so it stops even when the
						// body is null or unparsable.
						mScrollView.onRefreshComplete();
						if (result != null) {
							HttpResult httpResult = Tools.getJsonParseObject(
									result, HttpResult.class);
							if (httpResult != null && httpResult.isSuccess()) {
								TransactionData tempData = JsonUtility.fromBean(httpResult.info,
												TransactionData.class);
								if (tempData != null) {
									if (!isMore) {
										mList.clear();
									}
									List<TransactionListData> tempList = tempData.getListItems();
									// Index of the last 0-based page: totalCount 25 gives 2 and 30
									// also gives 2, so no extra empty page is requested.
									totalPage = (tempData.getTotalCount() - 1) / 10;
									if (tempList != null && tempList.size() > 0) {
										mList.addAll(tempList);
									}
									// Called even when the page is empty, so a refresh that clears
									// the list and then receives nothing shows the empty view.
									mAdapter.notifyDataSetChanged();
								}
							} else if (httpResult != null) {
								// An unsuccessful response only shows the server message; mCurPage
								// keeps the value set before the request.
								ToastUtility.showToast(mContext,
										httpResult.msg);
							}
						}
					}

					@Override
					public void callFiled(String result) {
						callUnKnown();
					}

					// A failed request (or no network) still ends the refresh, and a failed
					// pull-up gives its page back so the next pull-up asks for it again.
					@Override
					public void callUnKnown() {
						mScrollView.onRefreshComplete();
						if (isMore) {
							mCurPage = mCurPage - 1;
						}
					}

					@Override
					public void callNoInternet() {
						callUnKnown();
					}

					@Override
					public void callAll() {
					}

				});
	}

	/**
	 * Binds each record's name, start time, charge duration and service fee into the row layout
	 * through formatted string resources.
	 */
	class MyAdapter extends CommonAdapter<TransactionListData> {
		public MyAdapter(Context context, List<TransactionListData> datas,
				int itemLayoutId) {
			super(context, datas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder help, TransactionListData item, int pos) {
			help.setText(R.id.tv_chongdianzhan_name, item.getName());
			help.setText(
					R.id.tv_start_time,
					mContext.getString(R.string.rechange_start_time,
							item.getStartChargeTime()));
			help.setText(
					R.id.tv_rechange_totaltime,
					mContext.getString(R.string.rechange_total_time,
							item.getChargeDuration()));
			help.setText(R.id.tv_money, mContext.getString(R.string.money,
					item.getServiceFee()));
		}
	}

}
