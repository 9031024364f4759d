// Stand-in for JPush's JPushInterface: a push service; the alias is only kept here, never registered anywhere.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

	private static String sAlias;

	private JPushInterface() {
	}

	/** Keeps the alias this device would be pushed under. */
	public static void setAlias(Context context, String alias) {
		sAlias = alias;
	}

	/** Test hook: the last alias given to {@link #setAlias}, or null. */
	public static String getAlias() {
		return sAlias;
	}
}
