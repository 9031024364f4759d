/*
 * Requests the current user's fee information once, using only the user's token, when the screen
 * opens. A successful response fills two text views (service fee and occupancy fee) and a list of
 * time-and-fee rows.
 */
package com.raldeno.chongdianzhuang.homepage;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.FeeData;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.TimeFeeData;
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
 * 功能：缴费信息
 */
public class FeeInfoActivity extends BaseActivity{
    private TextView mTitleTv;//标题
    private TextView mFeeServerTv;//服务费
    private TextView mFeeZhanweiTv;//占位费

    private ListView mListView;
    private MyAdapter myAdapter;
    /**
     * Shared with the adapter and filled only by setData, which appends to it.
     */
    private List<TimeFeeData> mFeeDataList = new ArrayList<TimeFeeData>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee);
        initView();
        // initView must run first, because the response handler writes into the views it looks up.
        getFeeData();
    }

    private void initView() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mFeeServerTv = (TextView) findViewById(R.id.tv_fee_server);
        mFeeZhanweiTv = (TextView) findViewById(R.id.tv_fee_zhanwei);
        mTitleTv.setText(mContext.getString(R.string.fee_title));

        mListView = (ListView) findViewById(R.id.fee_listview);
        myAdapter = new MyAdapter(mContext, mFeeDataList, R.layout.activity_fee_item);
        mListView.setAdapter(myAdapter);
    }

    /**
     * Appends the fee rows instead of replacing them; with one request per onCreate, that list
     * starts empty.
     */
    private void setData(FeeData data){
        mFeeServerTv.setText(data.getService());
        mFeeZhanweiTv.setText(data.getOccupy());
        mFeeDataList.addAll(data.getFee());
        // Runs on the list view after the rows are added and before the adapter is notified.
        Tools.setListViewHeightBasedOnChildren(mListView);
        myAdapter.notifyDataSetChanged();
    }

    class MyAdapter extends CommonAdapter<TimeFeeData> {

        public MyAdapter(Context context, List<TimeFeeData> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder help, TimeFeeData item, int pos) {
            // Each row shows one period's time text next to its fee text.
            help.setText(R.id.tv_time, item.getTime());
            help.setText(R.id.tv_fee,item.getFee());
        }
    }

    private void getFeeData() {
        map = new HashMap<>();
        // Only the login token is sent; the response is not filtered by any other parameter.
        map.put("token", BaseApplication.getInstance().getSysUser().getToken());
        httpTask.excutePosetRequest(ServerUrlEnum.SELECTBILL, map, false, new HttpCallBack() {
            public void callAll() {

            }

            @Override
            public void callSuccess(String result) {
                if (result != null) {
                    HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                    if (null != httpResult && httpResult.isSuccess()) {
                        // A null parse result skips setData, so the views keep their layout
                        // defaults.
                        FeeData tempData = JsonUtility.fromBean(httpResult.info,FeeData.class);
                        if(tempData != null){
                            setData(tempData);
                        }
                        List<String> tempList = JsonUtility.fromList(httpResult.info, String.class);
                        if(tempList != null && tempList.size()>0){

                        }
                    } else if (null != httpResult) {
                        // When the server reports failure, its message is shown as a toast.
                        ToastUtility.showToast(mContext, httpResult.msg);
                    }
                }

            }

            @Override
            public void callFiled(String result) {

            }
        });
    }


}
