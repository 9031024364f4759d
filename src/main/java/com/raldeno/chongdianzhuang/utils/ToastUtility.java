package com.raldeno.chongdianzhuang.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtility {
	private static Toast mToast;
	private static Context mContext;

	/**
	 * Cancels any previous toast so rapid calls replace it instead of queueing. The application
	 * Context is kept in a static field.
	 */
	public static void showToast(Context context, String text) {
		mContext = context.getApplicationContext();
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		mToast.setText(text);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}
	
	 /**
     * 取消 mToast 的 show 动作
     */
    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
