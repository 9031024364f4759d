// Stand-in for Umeng analytics' MobclickAgent: an analytics service, so nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

	private MobclickAgent() {
	}

	/** Does nothing. */
	public static void onResume(Context context) {
	}

	/** Does nothing. */
	public static void onPause(Context context) {
	}
}
