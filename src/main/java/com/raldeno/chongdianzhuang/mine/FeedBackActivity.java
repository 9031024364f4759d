/*
 * Collects free-text feedback and posts it to the server. initView wires the submit button to
 * updateComment, which rejects blank input with a toast and otherwise sends the text along with
 * the current user's id and token. A successful reply shows the server's info text and closes the
 * screen. An unsuccessful one shows its msg and keeps the screen open.
 */
package com.raldeno.chongdianzhuang.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;

import java.util.HashMap;

/**
 * 反馈界面
 */
public class FeedBackActivity extends BaseActivity{

	private TextView mTitleTxt;
	private EditText mContentEdit;
	private Button mCommentBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		mTitleTxt = (TextView) findViewById(R.id.tv_title);
		mContentEdit = (EditText) findViewById(R.id.edit_content);

		mTitleTxt.setText(mContext.getString(R.string.insert_feedback));

		mCommentBtn = (Button) findViewById(R.id.btn_tijiao);
		mCommentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateComment();
			}
		});
	}

	private void updateComment() { //意见反馈
		// Whitespace-only text counts as blank here, but the text actually sent is the untrimmed
		// original.
		if (mContentEdit.getText().toString().trim().equals("")) {
			ToastUtility.showToast(mContext, mContext.getString(R.string.input_feedback_content));
		} else {
			// map and httpTask come from BaseActivity, and the map is rebuilt on every submit so
			// that no keys from an earlier request carry over.
			map = new HashMap<String, Object>();
			map.put("userId", BaseApplication.getInstance().getSysUser().getId());
			map.put("content", mContentEdit.getText().toString());
			map.put("token", BaseApplication.getInstance().getSysUser().getToken());
			httpTask.excutePosetRequest(ServerUrlEnum.INSERTADVICE, map, true, new HttpCallBack() {
				@Override
				public void callAll() {

				}

				@Override
				public void callSuccess(String result) {
					// A null result is ignored silently, and callFiled is empty, so a failed
					// submit leaves the screen unchanged and gives no message.
					if (result != null) {
						HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
						if (httpResult != null && httpResult.isSuccess()) {
							ToastUtility.showToast(mContext, httpResult.info);
							// finish runs only on success, so the typed text survives a rejected
							// submission and can be sent again.
							finish();
						} else if (httpResult != null) {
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
}
