/*
 * Shows one message in full: the title uses the detail string, and the content and time views take
 * the content and time string extras that MyMessageActivity sets when a row is tapped.
 */
package com.raldeno.chongdianzhuang.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;

/**
 * 消息详情
 * */
public class MyMessageInfoActivity extends BaseActivity {
    // 标题
    private TextView mTitleTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);

        // 标题
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv.setText(mContext.getString(R.string.detail));

        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
        ((TextView) findViewById(R.id.tv_time)).setText(getIntent().getStringExtra("time"));
    }
}
