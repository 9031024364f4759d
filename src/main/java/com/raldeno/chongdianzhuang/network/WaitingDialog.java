/*
 * Builds a title-less dialog in code: a horizontal row holding a spinner and a line of text that
 * shows waiting_for_getting_data until setTishi replaces it.
 */
package com.raldeno.chongdianzhuang.network;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.R;

/**
 * 网络请求等待框：转圈和一行提示文字
 */
public class WaitingDialog extends Dialog {
	private final TextView mTishiTv;

	public WaitingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16dp converted to pixels for the screen density; it is used around the row and between
		// the spinner and the text.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		mTishiTv = new TextView(context);
		mTishiTv.setPadding(padding, 0, 0, 0);
		mTishiTv.setText(context.getString(R.string.waiting_for_getting_data));
		layout.addView(mTishiTv);
		setContentView(layout);
		// Touching outside does not dismiss it; the back key keeps the Dialog default.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 设置提示文字
	 */
	public void setTishi(String tishi) {
		mTishiTv.setText(tishi);
	}
}
