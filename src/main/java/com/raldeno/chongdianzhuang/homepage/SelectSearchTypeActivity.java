/*
 * Lets the user pick a charging-point status and a type from two radio groups built from string
 * arrays. The previous choices arrive as intent extras, with "1" as the default. Radio button ids
 * are the 1-based positions in the arrays, so a selection is stored as its position text. When the
 * activity stops, an EventBus event carrying both choices is posted if either choice differs from
 * what was passed in.
 */
package com.raldeno.chongdianzhuang.homepage;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.utils.EventBusUtil;
import com.raldeno.chongdianzhuang.view.FlowRadioGroup;

import de.greenrobot.event.EventBus;

/**
 * 功能：筛选器类别
 */
public class SelectSearchTypeActivity extends BaseActivity{
    private TextView mTitleTxt;

    private FlowRadioGroup mStateRg;
    private FlowRadioGroup mTypeRg;
    /**
     * The order of these arrays sets the radio button ids: the first entry has id 1.
     */
    String[] mStateArr;//状态
    String[] mTypeArr;//类型
    private String mPreState = "";//上一次选择的状态,在onstop中用
    private String mPreType = "";//上一次选择的类型,在onstop中用
    /**
     * These start equal to the passed-in values and change only through the group listeners.
     */
    private String mCurState = "";//当前选择的状态,在onstop中用
    private String mCurType = "";//当前选择的类型,在onstop中用

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_search_type);
        getData();
        // getData must run before initView, because the loops there read the arrays and the
        // previous choices.
        initView();
    }

    public void getData() {
        // A missing extra counts as "1" (all), the home screen's own default.
        mPreState = getIntent().getStringExtra("state");
        mPreType = getIntent().getStringExtra("type");
        if (mPreState == null) {
            mPreState = "1";
        }
        if (mPreType == null) {
            mPreType = "1";
        }
        mCurState = mPreState;
        mCurType = mPreType;
        mStateArr = mContext.getResources().getStringArray(R.array.chongdian_status);
        mTypeArr = mContext.getResources().getStringArray(R.array.chongdian_type);
    }

    private void initView() {
        mTitleTxt = (TextView) findViewById(R.id.tv_title);
        mTitleTxt.setText(mContext.getString(R.string.shaixuan));
        mStateRg = (FlowRadioGroup) findViewById(R.id.radioGroup_state);
        mTypeRg = (FlowRadioGroup) findViewById(R.id.radioGroup_type);

        for (int i = 0; i < mStateArr.length; i++) {
            RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.pop_local_item, null);
            // Ids are i+1, so with three statuses the ids are 1, 2 and 3, and the default "1"
            // checks the first one.
            rb.setId(i+1);
            rb.setText(mStateArr[i]);
            mStateRg.addView(rb);
            // A passed-in value outside 1..length matches no button, so nothing is checked
            // initially.
            if(String.valueOf(i+1).equals(mPreState)){
                rb.setChecked(true);
            }
        }

        for (int i = 0; i < mTypeArr.length; i++) {
            RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.pop_local_item, null);
            rb.setId(i+1);
            rb.setText(mTypeArr[i]);
            mTypeRg.addView(rb);
            if(String.valueOf(i+1).equals(mPreType)){
                rb.setChecked(true);
            }
        }

        mStateRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is already the 1-based position, so it is stored in the same text
                // form as the intent extras.
                mCurState = String.valueOf(checkedId) ;
            }
        });

        mTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mCurType = String.valueOf(checkedId) ;
            }
        });

    }

    //在stop中发送事件
    @Override
    public void onStop() {
        super.onStop();
        // Reselecting the original options posts nothing, because both current values compare
        // equal to the previous ones.
        if(!mCurState.equals(mPreState)||!mCurType.equals(mPreType)){
            // The payload is "state,type", e.g. "2,1".
            EventBus.getDefault().post(new EventBusUtil(
                    Constants.SEARCH_CDZ_STATE,mCurState+","+mCurType));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
