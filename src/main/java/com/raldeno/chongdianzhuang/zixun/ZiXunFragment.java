/*
 * Shows a paged news list in a pull-to-refresh list, where pulling down reloads page 0 and pulling
 * up fetches the next page of 10 items from the news service. getData posts the page index and the
 * user's token. Its callback then either replaces mList (refresh) or appends to it (load more),
 * and notifies the adapter that renders mList. The fields mCurPage, totalPage and isMore are
 * shared: the refresh listener sets them before a request, and the callback reads isMore to choose
 * clear or append and rolls mCurPage back on failure. Tapping a row opens that news page in a web
 * view.
 */
package com.raldeno.chongdianzhuang.zixun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.baseClass.BaseFragment;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.ZixunData;
import com.raldeno.chongdianzhuang.beanall.ZixunListData;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.common.WebViewActivity;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.CommonAdapter;
import com.raldeno.chongdianzhuang.utils.ImageUtility;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;
import com.raldeno.chongdianzhuang.utils.ViewHolder;
import com.raldeno.chongdianzhuang.utils.WindowSizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZiXunFragment extends BaseFragment {
    private PullToRefreshListView mScrollView;
    private LinearLayout mEmptyLy;
    private TextView mEmptyTv;
    private MyAdapter mAdapter;
    /**
     * Handed to the adapter in initView and only changed in place (clear, addAll), never
     * reassigned, so notifyDataSetChanged shows the new rows.
     */
    private List<ZixunListData> mList = new ArrayList<ZixunListData>();
    private int mCurPage = 0;//当前页数
    private int totalPage = 0;//总页数
    /**
     * True while the pending request is a pull-up; the success callback then appends instead of
     * clearing, and a failed request decrements mCurPage.
     */
    private boolean isMore = false;
    /**
     * Created in MyAdapter's constructor, with the news placeholder image, not in the fragment
     * itself.
     */
    private ImageUtility mImageUtility;


    public ZiXunFragment() {
        // Required empty public constructor
    }

    private View parentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in parentView because initView finds every child through it, so initView needs
        // onCreateView to have run first; attachToRoot is false because the fragment manager adds
        // the view itself.
        parentView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_pulltorefreshlistview, container, false);
        return parentView;
    }

    @Override
    protected void initView() {
        parentView.findViewById(R.id.btn_back).setVisibility(View.GONE);
        // 设置标题
        ((TextView) parentView.findViewById(R.id.tv_title))
                .setText(mContext.getString(R.string.zixun));
        mScrollView = (PullToRefreshListView) parentView.findViewById(R.id.scrollview);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh below.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new MyAdapter(mContext, mList, R.layout.layout_zixun_item);
        mScrollView.setAdapter(mAdapter);
        // 设置空view
        mEmptyLy = (LinearLayout) parentView.findViewById(R.id.ly_empty);
        mEmptyTv = (TextView) parentView.findViewById(R.id.tv_empty);
        mEmptyTv.setText(mContext.getString(R.string.no_result));
        // The list shows this layout whenever the adapter has no rows, such as before the first
        // page arrives or when the server returns none.
        mScrollView.setEmptyView(mEmptyLy);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isMore = false;
                // Back to the first page; with isMore false the callback clears mList before
                // adding the result.
                mCurPage = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mCurPage is the last loaded page index and totalPage the last index. With 25
                // items (totalPage 2), pull-up loads pages 1 and 2 and then stops. With 0 items,
                // (0 - 1) / 10 is 0 in Java, so no pull-up request is ever made.
                if (mCurPage >= totalPage) {

                    // No request is sent here, so the refresh is completed after one second,
                    // together with the end-of-list toast.
                    mScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtility.showToast(mContext, mContext.getString(R.string.refresh_end));
                            mScrollView.onRefreshComplete();
                        }
                    }, 1000L);
                } else {
                    isMore = true;
                    // Incremented before the request; callUnKnown undoes this if the request
                    // fails.
                    mCurPage++;
                    getData();
                }
            }
        });
        mScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the clicked row from mList by the row id. It passes the title, plus a url
                // carrying the news id and the current user's token, to WebViewActivity.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", mList.get((int) id).getTitle());
                intent.putExtra("toUrl", ServerUrlEnum.VIEWNEWS.getMethod() + "?id=" + mList.get((int) id).getId() +
                        "&token=" + BaseApplication.getInstance().getSysUser().getToken());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setViewData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initInstance() {
        // Loads page 0 with isMore false, giving the first screen of news.
        getData();
    }

    public void refresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 请求网络
     */
    private void getData() {
        // A fresh map for each request, so earlier parameters never carry over; pageIndex is
        // zero-based and pageSize matches the 10 used for totalPage.
        map = new HashMap<>();
        map.put("pageSize", 10);
        map.put("pageIndex", mCurPage);
        map.put("token", BaseApplication.getInstance().getSysUser().getToken());
        httpTask.excutePosetRequest(ServerUrlEnum.SELECTNEWS, map, false,
                new HttpCallBack() {

                    @Override
                    public void callAll() {
                    }

                    @Override
                    public void callSuccess(String result) {
                        // Ends the refresh animation first, so it stops even when the result is
                        // null or cannot be parsed.
                        mScrollView.onRefreshComplete();
                        if (result != null) {
                            HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                            if (httpResult != null && httpResult.isSuccess()) {
                                // info holds the page payload: listItems for the rows and
                                // totalCount for the page count.
                                ZixunData tempData = JsonUtility.fromBean(httpResult.info, ZixunData.class);
                                if (null != tempData) {
                                    if (!isMore) { //下拉刷新显示当前第一页
                                        mList.clear();
                                    }
                                    List<ZixunListData> tempList = tempData.getListItems();
                                    // totalPage is the index of the last page, by integer division by
                                    // the page size of 10, so 25 items gives 2, and 20 items gives 1.
                                    totalPage = (tempData.getTotalCount() - 1) / 10;
                                    // An empty or missing list still refreshes the adapter, so a
                                    // pull-down with no results shows the empty view.
                                    if (null != tempList && tempList.size() > 0) {
                                        mList.addAll(tempList);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else if (httpResult != null) {
                                // A parsed but unsuccessful reply shows the server's message and
                                // leaves the list as it was.
                                ToastUtility.showToast(mContext, httpResult.msg);
                            }
                        }
                    }

                    @Override
                    public void callFiled(String result) {
                        callUnKnown();
                    }

                    // A failed request (or no network) still ends the refresh, and a failed pull-up
                    // gives its page back so the next pull-up asks for it again.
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
     * Renders each ZixunListData into layout_zixun_item, with its title, view count and time; its
     * constructor also creates the fragment's ImageUtility.
     */
    class MyAdapter extends CommonAdapter<ZixunListData> {

        public MyAdapter(Context context, List<ZixunListData> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
            mImageUtility = new ImageUtility(R.mipmap.zixunmor);
        }

        @Override
        public void convert(ViewHolder help, ZixunListData item, int pos) {
            // 网络类型为1时直接加载图片，否则按"wifi_status"设置决定
            if (Tools.getNetworkType(mContext) == Constants.NETTYPE_WIFI) {
                // The image box is a third of the screen width and 80 shorter, so on a 1080-wide
                // screen it is 360 by 280.
                int width = WindowSizeUtil.getWidth(mContext) / 3;
                int imgHeight = width - 80;
                help.setViewSize(R.id.iv, width, imgHeight);
                help.setImageUrl(mImageUtility, R.id.iv, item.getLogo());
            } else if (!mSharePreference.getBoolean(Constants.WIFI_STATUS, false)) {
                int width = WindowSizeUtil.getWidth(mContext) / 3;
                int imgHeight = width - 80;
                help.setViewSize(R.id.iv, width, imgHeight);
                help.setImageUrl(mImageUtility, R.id.iv, item.getLogo());
            } else {
                // No url: the placeholder, so a reused row keeps no other news item's picture.
                help.setImageUrl(mImageUtility, R.id.iv, null);
            }
            help.setText(R.id.tv_title, item.getTitle());
            help.setText(R.id.tv_viewnum, String.valueOf(item.getViewNum()));
            help.setText(R.id.tv_time, item.getCreateTime());
        }

    }
}
