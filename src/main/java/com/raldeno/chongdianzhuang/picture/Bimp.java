package com.raldeno.chongdianzhuang.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图的结果，以及按需缩小解码本地图片
 */
public class Bimp {

	/** 已选中的图片，AlbumActivity 填写，MyFragment 读取第一张 */
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/**
	 * @return path 是否已被选中
	 */
	static boolean isSelected(String path) {
		for (ImageItem item : tempSelectBitmap) {
			if (item.getImagePath().equals(path)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 解码图片，按2的倍数缩小，但宽高仍不小于 reqWidth x reqHeight；文件不可读时返回 null
	 */
	static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
