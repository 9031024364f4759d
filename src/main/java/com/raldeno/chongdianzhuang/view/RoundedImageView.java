/*
 * ImageView that clips its drawing to the largest circle centred in the view; in a non-square view
 * the leftover strips stay empty.
 */
package com.raldeno.chongdianzhuang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形显示的 ImageView（头像）
 */
public class RoundedImageView extends ImageView {
	private final Path mClipPath = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		mClipPath.reset();
		// The path is rebuilt on every draw from the current size, so a 100×80 view gets a circle
		// of radius 40 centred at (50, 40); save and restore keep the clip from reaching anything
		// drawn afterwards.
		mClipPath.addCircle(width / 2, height / 2, Math.min(width, height) / 2, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
