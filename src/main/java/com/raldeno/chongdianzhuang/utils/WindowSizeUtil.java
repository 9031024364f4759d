/*
 * Reads the default display's size in pixels through an Activity's window manager.
 */
package com.raldeno.chongdianzhuang.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class WindowSizeUtil {
	/**
	 * 获取窗体分辨率的宽度
	 * @param mCtx
	 * @return
	 *
	 */
	public static int getWidth(Context mCtx) {
		// The context is cast to Activity, so passing any other Context, such as the application
		// context, throws ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mCtx).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int width = dm.widthPixels;
		return width;
	}
	
	/**
	 * 获取窗体分辨率的高度
	 * @param mCtx
	 * @return
	 *
	 */
	public static int getHeight(Context mCtx) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mCtx).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int height = dm.heightPixels;
		return height;
	}
	
	
	public static DisplayMetrics getDisplayMetrics(Activity activity){
		
		// Returns the whole metrics object so callers can read density as well as size.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
		.getMetrics(dm);

		return dm;
		
	}
}
