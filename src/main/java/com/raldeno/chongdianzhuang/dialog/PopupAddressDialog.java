/*
 * Inflates the wheel layout, loads the given area list into a province wheel, and wraps it in a
 * full-screen PopupWindow shown at the bottom of the parent's window. Confirm reads the wheel's
 * current result and posts it to the caller's Handler, then closes. Cancel only closes. Every
 * dismissal, whichever way it happens, resets a static click flag on PopupFaPiaoDialog.
 */
package com.raldeno.chongdianzhuang.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.beanall.Area;
import com.raldeno.chongdianzhuang.wheelview.adapter.ProvinceWheelView;

import java.util.List;

/**
 * 底部弹出的省、市、区三级滚轮；确定后把 "省  市  区" 放在 Bundle 的 "area" 中发给 handler
 */
public class PopupAddressDialog {

	private Handler mHandler;
	private PopupWindow popupWindow;
	private ProvinceWheelView mProvinceWheelView;

	public PopupAddressDialog(Context context, Handler handler, View parentView, List<Area> areaList) {
		this.mHandler = handler;
		View view = LayoutInflater.from(context).inflate(R.layout.activity_wheelview, null);
		mProvinceWheelView = new ProvinceWheelView(context, view);
		// The wheel must hold its data before the popup is shown, because confirm reads getResult
		// directly.
		mProvinceWheelView.initDatePicker(areaList);

		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it on older platform versions.
		popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
		// Focusable lets the popup take the back key instead of the screen below it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 关闭后允许再次点击地址栏
				PopupFaPiaoDialog.isAddressClicked = false;
			}
		});

		view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		view.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// obtainMessage reuses a pooled message already aimed at this handler; what stays
				// 0, so the receiver identifies the reply by its "area" data.
				Message msg = mHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("area", mProvinceWheelView.getResult());
				msg.setData(b);
				mHandler.sendMessage(msg);
				// Dismissing after the send also runs the dismiss listener that resets the flag.
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * 在 parent 所在窗口的底部显示
	 */
	public void showAsDropDown(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
