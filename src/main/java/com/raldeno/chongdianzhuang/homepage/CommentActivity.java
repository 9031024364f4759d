/*
 * Takes a star rating and text for one finished charge and posts them, with the sid from the
 * starting intent, to the comment endpoint. The submit button calls updateComment, which checks
 * the text first. On success the result is set and the screen closes; otherwise a message reported
 * by the server is shown and the user can send again.
 */
package com.raldeno.chongdianzhuang.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;

import java.util.HashMap;

/**
 * Posts a star rating and text for the finished session. On success it returns BACK_FROM_COMMENT so
 * the caller closes as well.
 */
public class CommentActivity extends BaseActivity {

    private TextView mTitleTxt;
    private RatingBar mRatingBar;
    private EditText mContentEdit;
    private Button mCommentBtn;
    /**
     * Replaced in onCreate by the "sid" extra that the charging screen puts in.
     */
    private String sid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        sid = getIntent().getStringExtra("sid");
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        mTitleTxt = (TextView) findViewById(R.id.tv_title);
        mRatingBar = (RatingBar) findViewById(R.id.ratingbar);
        mContentEdit = (EditText) findViewById(R.id.edit_content);
        mTitleTxt.setText(mContext.getString(R.string.comment));
        mCommentBtn = (Button) findViewById(R.id.btn_tijiao);
        mCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateComment();
            }
        });
    }

    /**
     * Text made only of spaces counts as empty and is not sent. The rating is cut to a whole
     * number, so 3.5 stars go as 3, and the content goes untrimmed.
     */
    private void updateComment() {
        if(mContentEdit.getText().toString().trim().equals("")){
            ToastUtility.showToast(mContext, mContext.getString(R.string.input_comment_content));
        }else {
            map = new HashMap<>();
            map.put("userId", BaseApplication.getInstance().getSysUser().getId());
            map.put("sid", sid);
            map.put("star", (int) mRatingBar.getRating());
            map.put("content", mContentEdit.getText().toString());
            map.put("token", BaseApplication.getInstance().getSysUser().getToken());
            httpTask.excutePosetRequest(ServerUrlEnum.INSERTCOMMENT, map, true, new HttpCallBack() {

                @Override
                public void callSuccess(String result) {
                    if (result != null) {
                        HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                        if (httpResult != null && httpResult.isSuccess()) {
                            // The success toast shows the server's info text.
                            ToastUtility.showToast(mContext, httpResult.info);
                            // This result code is what ChongDianActivity checks before it finishes.
                            // The original intent is passed back so that the data is not null.
                            setResult(Constants.BACK_FROM_COMMENT, getIntent());
                            finish();
                        } else if (httpResult != null) {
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
    }
}
