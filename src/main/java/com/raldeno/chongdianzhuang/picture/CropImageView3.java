/*
 * Circular frame: setDrawable squares the frame to the smaller side (600x400 becomes 400x400), and
 * addFrameShape adds an oval for the dimming and the border; getCropImage still returns the
 * square.
 */
package com.raldeno.chongdianzhuang.picture;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形裁剪框：直径取给定宽高中较小的一个
 */
public class CropImageView3 extends CropImageView {

	public CropImageView3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setDrawable(String path, int frameWidth, int frameHeight) {
		int size = Math.min(frameWidth, frameHeight);
		super.setDrawable(path, size, size);
	}

	@Override
	protected void addFrameShape(Path path, RectF frame) {
		path.addOval(frame, Path.Direction.CW);
	}
}
