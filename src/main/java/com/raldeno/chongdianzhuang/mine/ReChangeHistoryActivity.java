/*
 * Shows the signed-in user's recharge records ten per page in a pull-to-refresh list. onCreate
 * builds the views and loads page 0. Pull-down reloads from page 0 and pull-up fetches the next
 * page; both go through getData, whose callback replaces or extends mList depending on isMore.
 * mCurPage, totalPage and isMore hold the paging state shared by the pull handlers and the request
 * callbacks. Each row shows an amount, a type and a time.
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
import com.raldeno.chongdianzhuang.beanall.ReChangeData;
import com.raldeno.chongdianzhuang.beanall.ReChangeListData;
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
 * 充值记录列表
 * */
public class ReChangeHistoryActivity extends BaseActivity {

    private TextView mTitleTv;

    /**
     * Each paging path ends this list's refresh indicator with onRefreshComplete: success,
     * failure, no network, or the last-page guard.
     */
    private PullToRefreshListView mScrollView;
    private LinearLayout mEmptyLy;
    private TextView mEmptyTv;

    private MyAdapter mAdapter;
    /**
     * Rows for the adapter; cleared by the first load or a pull-down and extended by a pull-up.
     */
    private List<ReChangeListData> mList = new ArrayList<>();
    /**
     * Zero-based index sent as pageIndex; raised before a pull-up and lowered if that request
     * fails.
     */
    private int mCurPage = 0;
    /**
     * Index of the last page: server totalCount less one, divided by 10 with integer division,
     * e.g. 35 records gives 3, allowing pages 0 to 3, and 30 records gives 2.
     */
    private int totalPage = 0;
    /**
     * True while a pull-up request is pending, which makes the callback append rather than clear
     * and makes a failure undo the page raise.
     */
    private boolean isMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulltorefreshlistview);

        initView();
        // The initial load uses page 0 with isMore false, so the result replaces the empty list.
        getData();
    }

    private void initView() {
        // title
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv.setText(mContext.getString(R.string.rechange_history));

        mScrollView = (PullToRefreshListView) findViewById(R.id.scrollview);
        // BOTH turns on both pull directions handled by the listener below.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new MyAdapter(mContext, mList, R.layout.activity_rechange_item);
        mScrollView.setAdapter(mAdapter);

        // empty
        mEmptyLy = (LinearLayout) findViewById(R.id.ly_empty);
        mEmptyTv = (TextView) findViewById(R.id.tv_empty);
        mEmptyTv.setText(mContext.getString(R.string.rechange_history_null));
        // The empty layout, with the no-records text, shows while the adapter has no rows.
        mScrollView.setEmptyView(mEmptyLy);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                isMore = false;
                mCurPage = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上啦加载更多
                if (mCurPage >= totalPage) {
                    // With totalPage 3 and mCurPage 3 no request goes out; after one second a
                    // toast says the end is reached and the indicator closes.
                    mScrollView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtility.showToast(mContext, mContext.getString(R.string.refresh_end));
                            mScrollView.onRefreshComplete();
                        }
                    }, 1000);
                    return;
                }
                // The flag and page are changed before getData because its callbacks read them.
                isMore = true;
                mCurPage++;
                getData();
            }
        });
    }

    /**
     * 获取列表数据
     * */
    private void getData() {
        // A new map is built for each request; the page size 10 matches the divisor in the
        // totalPage formula.
        map = new HashMap<>();
        map.put("userId", BaseApplication.getInstance().getSysUser().getId());
        map.put("pageSize", 10);
        map.put("pageIndex", mCurPage);
        map.put("token", BaseApplication.getInstance().getSysUser().getToken());

        httpTask.excutePosetRequest(ServerUrlEnum.SELECTMONEY, map, false, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                // Called before parsing so the indicator stops even if the body is null or reports
                // failure.
                mScrollView.onRefreshComplete();
                if (result != null) {
                    HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.isSuccess()) {
                        // info becomes a ReChangeData carrying the page items and the total count;
                        // a null result leaves the list and paging as they were.
                        ReChangeData tempData = JsonUtility.fromBean(httpResult.info, ReChangeData.class);
                        if (tempData != null) {
                            // 列表对象
                            if (!isMore) {
                                // Reached only on the first load or a pull-down; a pull-up keeps
                                // the earlier rows.
                                mList.clear();
                            }
                            List<ReChangeListData> tempList = tempData.getListItems();
                            // No records gives (0 - 1) / 10, which Java truncates to 0, so any
                            // pull-up is refused at once.
                            totalPage = (tempData.getTotalCount() - 1) / 10;
                            // An empty page adds nothing, yet the adapter is still notified so
                            // that a cleared list shows the empty view.
                            if (tempList != null && tempList.size() > 0) {
                                mList.addAll(tempList);
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                    } else if (httpResult != null) {
                        // 请求失败提示
                        ToastUtility.showToast(mContext, httpResult.msg);
                    }
                }
            }

            @Override
            public void callFiled(String result) {
                callUnKnown();
            }

            // A failed request (or no network) still ends the refresh, and a failed pull-up gives
            // its page back so the next pull-up asks for it again.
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

            @Override
            public void callAll() {
            }
        });
    }

    /**
     * 列表适配器
     */
    class MyAdapter extends CommonAdapter<ReChangeListData> {

        public MyAdapter(Context context, List<ReChangeListData> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder help, ReChangeListData item, int pos) {
            // The cash value is formatted through the money string resource.
            help.setText(R.id.tv_jine, mContext.getString(R.string.money, item.getCash()));
            help.setText(R.id.tv_type, item.getType());
            help.setText(R.id.tv_time, item.getCreateTime());
        }

    }

}
