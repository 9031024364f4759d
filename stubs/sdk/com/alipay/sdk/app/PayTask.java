// Stand-in for Alipay's PayTask: Alipay is billing, so every payment answers "cancelled" unless a test sets it paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean sPaid;

	/**
	 * The activity is ignored: no Alipay screen ever opens.
	 */
	public PayTask(Activity activity) {
	}

	/**
	 * Pays orderInfo; blocks, so call it off the main thread. Answers resultStatus 6001 (cancelled
	 * by the user), or 9000 (paid) when a test set paid.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		if (sPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}

	/** Test hook: whether later payments succeed. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}
}
