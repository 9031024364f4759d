/*
 * Shows a paged list of comments for the "sid" passed in the intent. Each page is fetched by a
 * POST request that sends the page index and a page size of 10. Pulling down resets to page 0 and
 * the response replaces the list. Pulling up moves to the next page and the response is appended.
 * The refresh listener and the request callback share mCurPage, totalPage and isMore, and
 * MyAdapter renders each comment row from the same list the callback fills.
 */
package com.raldeno.chongdianzhuang.homepage;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.CommentData;
import com.raldeno.chongdianzhuang.beanall.CommentListData;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.CommonAdapter;
import com.raldeno.chongdianzhuang.utils.ImageUtility;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;
import com.raldeno.chongdianzhuang.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：评论列表
 */
public class CommentListActivity extends BaseActivity{
    private LinearLayout mEmptyLy;
    private TextView mEmptyTv;
    private TextView mTitleTxt;
    private ImageUtility mImageUtility;
    private PullToRefreshListView mPullToRefreshListView;

    private MyAdapter myAdapter;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than reassigned.
     */
    private List<CommentListData> mCommentList = new ArrayList<CommentListData>();//评论列表

    /**
     * Zero-based index sent as "pageIndex"; pull-down resets it, pull-up advances it, and a failed
     * pull-up moves it back.
     */
    private int mCurPage = 0;
    /**
     * Derived from the last successful response and compared against mCurPage to decide whether a
     * pull-up may request another page.
     */
    private int totalPage = 0;
    /**
     * Tells the response callback whether to append (pull-up) or replace (pull-down or first
     * load).
     */
    private boolean isMore = false;
    private String sid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pulltorefreshlistview);
        // Forwarded unchanged as the "sid" request parameter, null if the extra is absent.
        sid = getIntent().getStringExtra("sid");
        initView();
        getCommentData();
    }

    protected void initView() {
        mTitleTxt = (TextView) findViewById(R.id.tv_title);
        mTitleTxt.setText(mContext.getString(R.string.comment));
        mEmptyLy = (LinearLayout) this.findViewById(R.id.ly_empty);
        mEmptyTv = (TextView) this.findViewById(R.id.tv_empty);

        // Constructing the adapter also sets mImageUtility, which convert needs for the header
        // image.
        myAdapter = new MyAdapter(mContext, mCommentList, R.layout.activity_comment_item);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.scrollview);
        mPullToRefreshListView.setAdapter(myAdapter);
        // BOTH enables pull-down and pull-up, which reach the two listener methods below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The empty layout shows whenever the adapter has no rows, for example before the first
        // response arrives.
        mPullToRefreshListView.setEmptyView(mEmptyLy);
        mEmptyTv.setText(mContext.getString(R.string.no_result));

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isMore = false;
                mCurPage = 0;
                getCommentData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: totalCount 25 gives totalPage 2, so pages 0, 1 and 2 are requested, and
                // a pull-up at page 2 only shows the end toast and stops the indicator.
                if (mCurPage >= totalPage) {
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtility.showToast(mContext, mContext.getString(R.string.refresh_end));
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 1000);
                }else{
                    isMore = true;
                    // The page is advanced before the request and is rolled back if the request
                    // fails.
                    mCurPage++;
                    getCommentData();
                }
            }
        });
    }

    //获取评论列表数据
    private void getCommentData() {
        // Rebuilt on every call; the pageSize of 10 matches the divisor used for totalPage.
        map = new HashMap<>();
        map.put("sid",sid);
        map.put("pageSize", 10);
        map.put("pageIndex", mCurPage);
        map.put("token", BaseApplication.getInstance().getSysUser().getToken());
        httpTask.excutePosetRequest(ServerUrlEnum.SELECTCOMMENT, map, false, new HttpCallBack() {
            public void callAll() {

            }

            @Override
            public void callSuccess(String result) {
                // The pull indicator is stopped on success here and on a failure in callFiled.
                mPullToRefreshListView.onRefreshComplete();
                // A null result, or a response that is not successful, leaves the list and
                // mCurPage unchanged.
                if (result != null) {
                    HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                    if (null != httpResult && httpResult.isSuccess()) {
                        CommentData tempData = JsonUtility.fromBean(httpResult.info,CommentData.class);
                        if (tempData == null) {
                            // Returning before the clear keeps the rows already on screen.
                            return;
                        }
                        if(!isMore){
                            mCommentList.clear();
                        }
                        List<CommentListData> tempList = tempData.getListItems();
                        // Integer division: a totalCount of 9 gives 0, so no pull-up request is
                        // made after the first page.
                        totalPage = tempData.getTotalCount()/10;
                        if(tempList != null && tempList.size()>0){
                            mCommentList.addAll(tempList);
                        }
                        // This runs even when the page was empty, so a pull-down that returns
                        // nothing still shows the cleared list and its empty view.
                        myAdapter.notifyDataSetChanged();
                    } else if (null != httpResult) {
                        ToastUtility.showToast(mContext, httpResult.msg);
                    }
                }

            }

            @Override
            public void callFiled(String result) {
                mPullToRefreshListView.onRefreshComplete();
                // A failed pull-up gives its page back, so the next pull-up asks for it again.
                if (isMore) {
                    mCurPage--;
                }
            }

            @Override
            public void callUnKnown() {
                // An unknown outcome is handled as a failure, including the page rollback.
                callFiled(null);
            }
        });
    }

    class MyAdapter extends CommonAdapter<CommentListData> {

        public MyAdapter(Context context, List<CommentListData> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
            // Assigns the outer activity's field, with the given mipmap as the image placeholder.
            mImageUtility = new ImageUtility(R.mipmap.nicheng);
        }

        @Override
        public void convert(ViewHolder help, CommentListData item, int pos) {
            help.setImageUrl(mImageUtility,R.id.iv_header,item.getIcon());

            // A null or empty username is shown as the default name string.
            if(item.getUsername()!=null && !item.getUsername().equals("")){
                help.setText(R.id.tv_nickname, item.getUsername());
            }else{
                help.setText(R.id.tv_nickname, mContext.getString(R.string.default_name));
            }

            help.setText(R.id.tv_time, item.getCreateTime());
            help.setText(R.id.tv_content, item.getContent());

            RatingBar ratingbar = (RatingBar)help.getConverView().findViewById(R.id.ratingbar_kouwei);
            // The star value goes to the rating bar unchanged.
            ratingbar.setRating(item.getStar());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity here, and the key is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBackPress() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
