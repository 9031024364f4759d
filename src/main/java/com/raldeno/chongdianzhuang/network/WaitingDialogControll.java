/*
 * Keeps at most one waiting dialog, in a static field. The show methods create and show a dialog
 * only when the field is empty. Dismiss closes the dialog and clears the field, so the next show
 * call creates a new one.
 */
package com.raldeno.chongdianzhuang.network;

import android.content.Context;

public class WaitingDialogControll {

	private static WaitingDialog waitingDialog;
	public static void showWaitingDialog(Context context) {
		// A call made while a dialog already exists is ignored, including its context and text.
		if (waitingDialog == null) {
			waitingDialog = new WaitingDialog(context);
			try {
				waitingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	//显示网络连接框，框中文字显示参数text指定的内容
	public static void showWaitingDialogWithText(Context context,String text) {
		if (waitingDialog == null) {
			waitingDialog = new WaitingDialog(context);
			try {
				waitingDialog.setTishi(text);
				waitingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void dismissWaitingDialog() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}
}
