/*
 * Keeps the current image selection in one static list and checks membership by comparing paths.
 */
package com.raldeno.chongdianzhuang.picture;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图的结果
 */
public class Bimp {

	/** 已选中的图片，AlbumActivity 填写，MyFragment 读取第一张 */
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/**
	 * @return path 是否已被选中
	 */
	static boolean isSelected(String path) {
		// Linear scan over the selection, whose size AlbumActivity caps at PublicWay.num.
		for (ImageItem item : tempSelectBitmap) {
			if (item.getImagePath().equals(path)) {
				return true;
			}
		}
		return false;
	}
}
