/*
 * Checks Android runtime permissions; at the first one not granted, it asks for the whole array at
 * once so that one result callback covers them all.
 */
package com.raldeno.chongdianzhuang.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 运行时权限
 */
public class PermetionUtil {

	/**
	 * 权限都已授予时返回 true；否则按给定顺序申请全部权限（结果回到 onRequestPermissionsResult，请求码 requestCode）并返回 false
	 */
	public static boolean hasedPermetion(Activity activity, String[] permissions, int requestCode) {
		// Before API 23 permissions are granted at install time, so there is nothing to ask.
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				activity.requestPermissions(permissions, requestCode);
				return false;
			}
		}
		return true;
	}
}
