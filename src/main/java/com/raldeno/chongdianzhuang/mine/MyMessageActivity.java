/*
 * Lists the signed-in user's messages ten per page, opens one in MyMessageInfoActivity when
 * tapped, and deletes one after a swipe and a confirming dialog. onCreate builds the views and
 * loads page 0. Pull-down reloads from page 0 and pull-up asks for the next page; both go through
 * getMessageData, whose callback either replaces or extends mList according to isMore. mList is
 * the single list that the adapter rows, the tap handler and delMessage all read, and each change
 * to it is followed by notifyDataSetChanged. mCurPage, totalPage and isMore carry the paging state
 * between the pull handlers and the request callbacks.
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
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.MessageData;
import com.raldeno.chongdianzhuang.beanall.MessageListData;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.SMAleartDialog;
import com.raldeno.chongdianzhuang.utils.SwipCommonAdapter;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;
import com.raldeno.chongdianzhuang.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的消息列表
 * */
public class MyMessageActivity extends BaseActivity {
    private TextView mTitleTv;

    /**
     * Pull-to-refresh list whose pull gestures drive paging; each paging path ends its indicator
     * with onRefreshComplete: success, failure, no network, or the last-page guard.
     */
    private PullToRefreshListView mScrollView;
    private LinearLayout mEmptyLy;
    private TextView mEmptyTv;

    private MyAdapter mAdapter;
    /**
     * Backing data for the rows: fillValues, the tap handler and delMessage all index into or
     * remove from this one list, so it must stay in step with what the adapter shows.
     */
    private List<MessageListData> mList = new ArrayList<>();
    /**
     * Zero-based page index sent as pageIndex; raised before a pull-up request and lowered again
     * if that request fails.
     */
    private int mCurPage = 0;
    /**
     * Index of the last page: the server's totalCount less one, divided by 10 with integer
     * division, e.g. 25 items gives 2, so pages 0, 1 and 2 can be requested, and 20 items gives 1.
     */
    private int totalPage = 0;
    /**
     * True while the pending request is a pull-up: the success callback then appends instead of
     * clearing mList, and a failure rolls mCurPage back.
     */
    private boolean isMore = false;

    /**
     * Index of the row picked for deletion; delMessage removes that row's item from mList when the
     * server confirms, even if the list changed meanwhile.
     */
    private int mCurDel = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulltorefreshlistview);

        initView();
        // The first load runs with mCurPage 0 and isMore false, so the callback replaces the list.
        getMessageData();
    }

    private void initView() {
        // title
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv.setText(mContext.getString(R.string.my_mssage));

        mScrollView = (PullToRefreshListView) findViewById(R.id.scrollview);
        // BOTH enables both the pull-down and the pull-up callbacks of the listener set below.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter is given mList, and fillValues reads its rows from mList directly.
        mAdapter = new MyAdapter(mContext, mList, R.layout.activity_message_item);
        mScrollView.setAdapter(mAdapter);

        // empty
        mEmptyLy = (LinearLayout) findViewById(R.id.ly_empty);
        mEmptyTv = (TextView) findViewById(R.id.tv_empty);
        mEmptyTv.setText(mContext.getString(R.string.msg_null));
        // The empty layout, with the no-messages text, shows while the adapter has no rows.
        mScrollView.setEmptyView(mEmptyLy);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                isMore = false;
                mCurPage = 0;
                getMessageData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上啦加载更多
                if (mCurPage >= totalPage) {
                    // Reached at the last page: with totalPage 2 and mCurPage 2 no request is
                    // sent, and after one second a toast reports the end and the indicator closes.
                    mScrollView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtility.showToast(mContext, mContext.getString(R.string.refresh_end));
                            mScrollView.onRefreshComplete();
                        }
                    }, 1000);
                    return;
                }
                // isMore is set and the page raised before the request, because the callbacks read
                // both; a failed request undoes the raise.
                isMore = true;
                mCurPage++;
                getMessageData();
            }
        });
        mScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, MyMessageInfoActivity.class);
                // The row id, cast to int, indexes mList; the text and creation date go out as the
                // content and time extras that MyMessageInfoActivity reads.
                intent.putExtra("content", mList.get((int) id).getContent());
                intent.putExtra("time", mList.get((int) id).getCreateDate());
                startActivity(intent);
            }
        });
        mScrollView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 获取列表数据
     * */
    private void getMessageData() {
        // A fresh parameter map is built for each request; pageSize 10 is the same divisor used
        // when computing totalPage.
        map = new HashMap<>();
        map.put("userId", BaseApplication.getInstance().getSysUser().getId());
        map.put("pageSize", 10);
        map.put("pageIndex", mCurPage);
        map.put("token", BaseApplication.getInstance().getSysUser().getToken());

        httpTask.excutePosetRequest(ServerUrlEnum.SELECTMESSAGE, map, false, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                // Ending the indicator first means every later early exit, whether a null body or
                // a failed result, still leaves the list ready for another pull.
                mScrollView.onRefreshComplete();
                if (result != null) {
                    HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.isSuccess()) {
                        // info is converted into a MessageData holding the page items and the
                        // total count; a null result leaves the list and paging untouched.
                        MessageData tempData = JsonUtility.fromBean(httpResult.info, MessageData.class);
                        if (tempData != null) {
                            // 列表对象
                            if (!isMore) {
                                // Reached only on the first load or a pull-down; a pull-up appends
                                // the new page after the rows already shown.
                                mList.clear();
                            }
                            List<MessageListData> tempList = tempData.getListItems();
                            // An empty inbox gives (0 - 1) / 10, which is 0 in Java integer
                            // division, so any pull-up stops at the last-page guard.
                            totalPage = (tempData.getTotalCount() - 1) / 10;
                            // An empty or missing page adds nothing, but the adapter is still
                            // notified so that a cleared list shows the empty view.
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
     * 删除消息
     * */
    private void delMessage(int pos) {
        // The item is captured now, and on success removal goes by this object rather than by pos.
        final MessageListData del = mList.get(pos);
        map = new HashMap<>();
        map.put("id", del.getId());
        map.put("token", BaseApplication.getInstance().getSysUser().getToken());

        httpTask.excutePosetRequest(ServerUrlEnum.DELETEMESSAGE, map, false, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                if (result != null) {
                    HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.isSuccess()) {
                        ToastUtility.showToast(mContext, mContext.getString(R.string.del_suc));
                        // List.remove(Object) drops the first element equal to del.
                        mList.remove(del);
                        mAdapter.notifyDataSetChanged();
                    } else if (httpResult != null) {
                        // 请求失败提示
                        ToastUtility.showToast(mContext, httpResult.msg);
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

    /**
     * 列表适配器
     */
    class MyAdapter extends SwipCommonAdapter<MessageListData> {

        public MyAdapter(Context context, List<MessageListData> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public void fillValues(int position, View convertView) {
            // This row's swipe layout is handed to the delete listener so it can close the row
            // before the dialog opens.
            SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(mList.get(position).getCreateDate());
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(mList.get(position).getTitle());
            // Categories 0 and 1 each pick their own icon; any other value sets no image here.
            if (mList.get(position).getCategory() == 0) {
                ((RoundedImageView) convertView.findViewById(R.id.iv)).setImageDrawable(mContext.getResources()
                        .getDrawable(R.mipmap.chdianwancheng));
            } else if (mList.get(position).getCategory() == 1) {
                ((RoundedImageView) convertView.findViewById(R.id.iv)).setImageDrawable(mContext.getResources()
                        .getDrawable(R.mipmap.yebuzu));
            }
            // A new listener is created on each bind and captures this row's position.
            convertView.findViewById(R.id.delete).setOnClickListener(new BtnClickedListenet(position,
                    swipeLayout));
        }

    }

    class BtnClickedListenet implements View.OnClickListener {

        int position;
        SwipeLayout swipeLayout;

        BtnClickedListenet(int pos, SwipeLayout swipeLayout) {
            position = pos;
            this.swipeLayout = swipeLayout;
        }

        @Override
        public void onClick(View v) {
            swipeLayout.close();
            // Stored in a field because the dialog callback runs later and reads mCurDel, not
            // position.
            mCurDel = position;
            SMAleartDialog.showSMAleartDialog(mContext, mContext.getString(R.string.prompt),
                    mContext.getString(R.string.sure_to_del), mContext.getString(R.string.confirm),
                    mContext.getString(R.string.cancel), new SMAleartDialog.SMAleartDialogClick() {

                        @Override
                        public void leftClick() {
                            // The left button deletes the stored row; the right button does
                            // nothing.
                            delMessage(mCurDel);
                        }

                        @Override
                        public void rightClick() {

                        }
                    });
        }

    }

}
