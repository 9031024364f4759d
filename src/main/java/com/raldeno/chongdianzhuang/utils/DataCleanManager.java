/*
 * Measures and empties the app's internal and external cache directories. Sizes are summed
 * recursively and formatted with one decimal in K, M or G. Clearing deletes everything inside both
 * directories but keeps the directories, then recomputes the size and pushes it to SettingActivity
 * through a static setter.
 */
package com.raldeno.chongdianzhuang.utils;

import android.content.Context;

import com.raldeno.chongdianzhuang.mine.SettingActivity;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部和外部缓存目录）的大小与清除
 */
public class DataCleanManager {

	/**
	 * 缓存大小，如 "0K"、"12.5K"、"1.2M"
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		// getExternalCacheDir can return null when external storage is unavailable, and
		// getFolderSize counts null as 0.
		size += getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	/**
	 * 清空缓存目录，并把新的大小显示到设置界面
	 */
	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
		String size;
		try {
			size = getTotalCacheSize(context);
		} catch (Exception e) {
			// Falls back to 0K if measuring fails after clearing.
			size = "0K";
		}
		SettingActivity.setCacheTvText(size);
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/**
	 * 删除目录中的内容，保留目录本身
	 */
	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteContents(child);
				// A directory is emptied before its delete, because File.delete removes only empty
				// directories; failed deletes are ignored.
				child.delete();
			}
		}
	}

	private static String getFormatSize(long size) {
		double kb = size / 1024d;
		// Anything under 1024 bytes is 0K; 1536 bytes gives 1.5K, and 1048576 gives 1M.
		if (kb < 1) {
			return "0K";
		}
		double mb = kb / 1024d;
		if (mb < 1) {
			return format(kb) + "K";
		}
		double gb = mb / 1024d;
		if (gb < 1) {
			return format(mb) + "M";
		}
		return format(gb) + "G";
	}

	private static String format(double value) {
		// Rounds half up to one decimal and drops a trailing zero, so 1.0 becomes 1 and 10.0
		// becomes 10.
		return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
	}
}
