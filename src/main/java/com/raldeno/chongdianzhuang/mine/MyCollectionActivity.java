/*
 * Lists the user's saved stations in a pull-to-refresh list whose rows can be swiped to delete.
 * Pulling down reloads page 0 and replaces the list, while pulling up requests the next page of 10
 * and appends it. isMore tells the shared response handler which of the two to do, and mCurPage is
 * rolled back when a pull-up fails. Tapping a row opens YuYueActivity with the station id and
 * name, plus start and end points built from the home page's current position and the station's
 * coordinates. Deleting goes through a confirm dialog, and mCurDel carries the chosen row to
 * cancelColectionData.
 */
package com.raldeno.chongdianzhuang.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.CollectData;
import com.raldeno.chongdianzhuang.beanall.CollectListData;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.StationData;
import com.raldeno.chongdianzhuang.homepage.HomePageFragment;
import com.raldeno.chongdianzhuang.homepage.YuYueActivity;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.SMAleartDialog;
import com.raldeno.chongdianzhuang.utils.SwipCommonAdapter;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity {
	private PullToRefreshListView mScrollView;
	private TextView mTitleTv;

	private MyAdapter mAdapter;
	/**
	 * This same list object is handed to mAdapter, and fillValues also reads it directly, so every
	 * change must be followed by notifyDataSetChanged.
	 */
	private List<CollectListData> mCollectList = new ArrayList<CollectListData>();

	/**
	 * Zero-based index sent as pageIndex. totalPage holds the last valid index, derived from the
	 * server's total count.
	 */
	private int mCurPage = 0;
	private int totalPage = 0;
	/**
	 * Becomes true on a pull-up and stays true until the next pull-down. The initial load from
	 * onCreate runs with it false, so that load replaces the list.
	 */
	private boolean isMore = false;
	private TextView mEmptyTv;
	private LinearLayout mEmptyLy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulltorefreshlistview);

		initView();
		getColectionData();
	}

	private void initView() {
		mTitleTv = (TextView) findViewById(R.id.tv_title);

		mTitleTv.setText(mContext.getString(R.string.my_col));
		mScrollView = (PullToRefreshListView) findViewById(R.id.scrollview);
		// BOTH enables pull-down (reload) and pull-up (next page) on the same list.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new MyAdapter(mContext, mCollectList, R.layout.activity_collect_item);
		mScrollView.setAdapter(mAdapter);
		//设置空布局
		mEmptyLy = (LinearLayout) findViewById(R.id.ly_empty);
		mEmptyTv = (TextView) findViewById(R.id.tv_empty);
		mEmptyTv.setText(mContext.getString(R.string.collection_null));
		// The empty layout shows whenever the adapter has no rows, including before the first
		// response arrives.
		mScrollView.setEmptyView(mEmptyLy);

		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both are reset before the request, so the response clears the list and page 0 is
				// fetched again.
				isMore = false;
				mCurPage = 0;
				getColectionData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Once the last page index has been loaded there is nothing to request, so no
				// network call is made. Instead the toast and onRefreshComplete are posted one
				// second later.
				if (mCurPage >= totalPage) {
					mScrollView.postDelayed(new Runnable() {
						@Override
						public void run() {
							ToastUtility.showToast(mContext, mContext.getString(R.string.refresh_end));
							mScrollView.onRefreshComplete();
						}
					}, 1000L);
				} else {//上啦加载更多
					isMore = true;
					// The page is advanced before the request is sent, and callUnKnown undoes this
					// if the request fails.
					mCurPage++;
					getColectionData();
				}
			}
		});
		mScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, YuYueActivity.class);
				intent.putExtra("sid", mCollectList.get((int) id).getStation());
				intent.putExtra("name", mCollectList.get((int) id).getStationName());
				StationData startData = new StationData();
				// The start point uses the home page's static current location, cast to float to
				// fit StationData. The end point uses the station's own coordinates.
				startData.setSlat((float) HomePageFragment.mCurLat);
				startData.setSlng((float) HomePageFragment.mCurLon);
				StationData endData = new StationData();
				endData.setSlat(mCollectList.get((int) id).getSlat());
				endData.setSlng(mCollectList.get((int) id).getSlng());
				intent.putExtra("startPos", startData);
				intent.putExtra("endPos", endData);
				startActivity(intent);
			}
		});

	}

	private void getColectionData() { //获取我的收藏数据
		map = new HashMap<String, Object>();
		map.put("userId", BaseApplication.getInstance().getSysUser().getId());
		// This page size must match the divisor of 10 used when totalPage is computed from the
		// total count.
		map.put("pageSize", 10);
		map.put("pageIndex", mCurPage);
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.SELECTKEEP, map, false, new HttpCallBack() {
			@Override
			public void callAll() {

			}

			@Override
			public void callSuccess(String result) {
				// Refresh is completed before parsing so the spinner stops even when the result is
				// null or reports failure.
				mScrollView.onRefreshComplete();
				if (result != null) {
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (httpResult != null && httpResult.isSuccess()) {
						CollectData tempData = JsonUtility.fromBean(httpResult.info, CollectData.class);
						if (tempData != null) {
							// A pull-down or the initial load replaces the list, while a pull-up
							// appends to it.
							if (!isMore) {
								mCollectList.clear();
							}
							List<CollectListData> tempList = tempData.getListItems();
							// Index of the last page: 25 items gives 2, so pages 0, 1 and 2 can load;
							// 20 items gives 1, so no empty page is requested.
							totalPage = (tempData.getTotalCount() - 1) / 10;
							// An empty page adds nothing, but totalPage and the adapter are still
							// updated.
							if (tempList != null && tempList.size() > 0) {
								mCollectList.addAll(tempList);
							}
							mAdapter.notifyDataSetChanged();
						}
					} else if (httpResult != null) {
						ToastUtility.showToast(mContext, httpResult.msg);
					}
				}
			}

			@Override
			public void callFiled(String result) {
				// Plain failures and callNoInternet both go through callUnKnown, so every failure
				// ends the refresh the same way.
				callUnKnown();
			}

			// A failed request (or no network) still ends the refresh, and a failed pull-up gives its
			// page back so the next pull-up asks for it again.
			@Override
			public void callUnKnown() {
				mScrollView.onRefreshComplete();
				if (isMore) {
					mCurPage--;
				}
			}

			@Override
			public void callNoInternet() {
				callUnKnown();
			}
		});
	}

	/**
	 * pos selects the row to delete; the success handler removes that row's item.
	 */
	private void cancelColectionData(int pos) { //取消收藏
		// The item is captured here for use in the callback. pos must be a valid index into
		// mCollectList at call time, or get throws.
		final CollectListData del = mCollectList.get(pos);
		map = new HashMap<String, Object>();
		// The request is keyed by the collection record's id, not by the station id that a row tap
		// uses.
		map.put("id", del.getId());
		map.put("token", BaseApplication.getInstance().getSysUser().getToken());
		httpTask.excutePosetRequest(ServerUrlEnum.DELECTKEEP, map, false, new HttpCallBack() {
			@Override
			public void callAll() {

			}

			@Override
			public void callSuccess(String result) {
				mScrollView.onRefreshComplete();
				if (result != null) {
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (httpResult != null && httpResult.isSuccess()) {
						ToastUtility.showToast(mContext, mContext.getString(R.string.del_suc));
						// Removes the item itself, so a list reloaded or shifted while the
						// request was pending loses no other row.
						mCollectList.remove(del);
						mAdapter.notifyDataSetChanged();
					} else if (httpResult != null) {
						ToastUtility.showToast(mContext, httpResult.msg);
					}
				}
			}

			// A failed deletion leaves the row in place and shows no message.
			@Override
			public void callFiled(String result) {

			}
		});
	}

	/**
	 * Binds rows from mCollectList by position. The superclass receives that same list object in
	 * the constructor, so both always see the same items.
	 */
	class MyAdapter extends SwipCommonAdapter<CollectListData> {
		public MyAdapter(Context context, List<CollectListData> list, int layoutItemId) {
			super(context, list, layoutItemId);
		}

		@Override
		public void fillValues(final int position, final View convertView) {
			SwipeLayout swipeLayout = (SwipeLayout) convertView
					.findViewById(getSwipeLayoutResourceId(position));
			((TextView) convertView.findViewById(R.id.tv_name)).setText(mCollectList.get(position)
					.getStationName());
			((TextView) convertView.findViewById(R.id.tv_address)).setText(mCollectList.get(position)
					.getAddress());
			// A new listener is attached on each bind, so when convertView is reused the delete
			// button still carries the current position and that row's SwipeLayout.
			convertView.findViewById(R.id.delete).setOnClickListener(new BtnClickedListenet(
					position, swipeLayout));
		}
	}

	/**
	 * Holds the position chosen until the confirm dialog is answered.
	 */
	private int mCurDel = 0;

	/**
	 * Delete-button handler for one row: it closes the swipe, records the row in mCurDel and asks
	 * for confirmation before anything is sent.
	 */
	class BtnClickedListenet implements View.OnClickListener {
		int position;
		SwipeLayout swipeLayout;

		BtnClickedListenet(int pos, SwipeLayout swipeLayout) {
			this.position = pos;
			this.swipeLayout = swipeLayout;
		}

		@Override
		public void onClick(View v) {
			swipeLayout.close();
			// The dialog callback reads mCurDel, not this listener's position, when the confirm
			// button is pressed.
			mCurDel = position;
			SMAleartDialog.showSMAleartDialog(mContext, mContext.getString(R.string.prompt),
					mContext.getString(R.string.sure_to_del), mContext.getString(R.string.confirm),
					mContext.getString(R.string.cancel), new SMAleartDialog.SMAleartDialogClick() {
						@Override
						public void leftClick() {
							// The left button is the one labelled confirm in the call above. The
							// right button, labelled cancel, does nothing.
							cancelColectionData(mCurDel);
						}

						@Override
						public void rightClick() {

						}
					});
		}
	}
}
