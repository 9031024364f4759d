// Stand-in for UnionPay's UPPayAssistEx: UnionPay is billing; the pay plug-in is started but nothing here answers it with success.
package com.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public final class UPPayAssistEx {

	/** Request code the plug-in's result comes back with; its extra "pay_result" is success, fail or cancel. */
	private static final int REQUEST_CODE_PAY = 10;

	private UPPayAssistEx() {
	}

	/** Starts the pay plug-in for transaction tn; 0 when started, -1 when it is not installed. */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent("com.unionpay.uppay.PayActivity");
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		try {
			activity.startActivityForResult(intent, REQUEST_CODE_PAY);
			return 0;
		} catch (ActivityNotFoundException e) {
			return -1;
		}
	}
}
