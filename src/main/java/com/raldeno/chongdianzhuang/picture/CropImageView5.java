/*
 * Rectangle frame whose height can follow the width: after setScale receives a positive ratio,
 * setDrawable replaces the given height, so width 900 with ratio 1.5 gives 600.
 */
package com.raldeno.chongdianzhuang.picture;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 长方形裁剪框：设置了 setScale(宽/高) 时，框高按框宽除以该比例计算，否则用给定的高
 */
public class CropImageView5 extends CropImageView {

	private float mWhScale;

	public CropImageView5(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only read in setDrawable, so call this first.
	 */
	public void setScale(float whScale) {
		this.mWhScale = whScale;
	}

	@Override
	public void setDrawable(String path, int frameWidth, int frameHeight) {
		if (mWhScale > 0) {
			frameHeight = Math.round(frameWidth / mWhScale);
		}
		super.setDrawable(path, frameWidth, frameHeight);
	}
}
