/*
 * Draws a bitmap under a centred crop frame, lets the user pan and pinch it while it keeps
 * covering the frame, and cuts out the framed region in bitmap pixels. All geometry goes through
 * one transform (mScale, mTransX, mTransY). resetImage sets it so the image just covers the frame,
 * onTouchEvent changes it and clamps it with keepFrameCovered, onDraw applies it, and getCropImage
 * inverts it. setDrawable may run before layout, in which case onSizeChanged computes the frame.
 * Subclasses reshape the frame through setDrawable and addFrameShape.
 */
package com.raldeno.chongdianzhuang.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.raldeno.chongdianzhuang.utils.ImageUtility;

/**
 * 裁剪图片：图片上方居中显示一个给定大小的框，单指拖动、双指缩放图片，
 * getCropImage() 取出框内的部分。图片始终盖满整个框。
 */
public class CropImageView extends View {

	/**
	 * Zoom is capped relative to the cover scale: a cover scale of 0.5 allows at most 2.5.
	 */
	private static final float MAX_ZOOM = 5f;

	private Bitmap mBitmap;
	private int mFrameWidth;
	private int mFrameHeight;
	/** 框在本 View 中的位置 */
	private final RectF mFrame = new RectF();
	/** 图片到 View 的变换：x' = x * mScale + mTransX */
	private float mScale = 1f;
	/**
	 * Smallest scale at which the bitmap still covers the frame; resetImage sets it.
	 */
	private float mMinScale = 1f;
	private float mTransX;
	private float mTransY;
	/**
	 * Last focus point: the single finger, or the midpoint of the first two fingers during a
	 * pinch.
	 */
	private float mLastX;
	private float mLastY;
	/**
	 * Distance between the first two pointers at the previous pinch event; it stays 0 until a
	 * second finger lands.
	 */
	private float mLastDist;
	private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint mDimPaint = new Paint();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDimPaint.setColor(0x99000000);
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	/**
	 * @param path        图片文件
	 * @param frameWidth  裁剪框宽（像素）
	 * @param frameHeight 裁剪框高（像素）
	 */
	public void setDrawable(String path, int frameWidth, int frameHeight) {
		mFrameWidth = frameWidth;
		mFrameHeight = frameHeight;
		// Decoded with its short side at least the larger frame side, so for large enough images
		// the cover scale is at most 1 and the crop keeps full detail.
		mBitmap = ImageUtility.tryGetBitmap(path, Math.max(frameWidth, frameHeight), 0);
		// Before layout the width is 0, and onSizeChanged does the reset later.
		if (getWidth() > 0) {
			resetImage();
		}
		invalidate();
	}

	/**
	 * 把框的形状加到 path 上，默认为矩形
	 */
	protected void addFrameShape(Path path, RectF frame) {
		path.addRect(frame, Path.Direction.CW);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetImage();
	}

	// 框居中（放不下时等比缩小），图片缩放到刚好盖满框并居中
	private void resetImage() {
		if (mFrameWidth <= 0 || mFrameHeight <= 0) {
			return;
		}
		// Shrinks the frame to fit the view but never enlarges it. For example, a 1200x600 frame
		// in a 1080x1920 view gives fit 0.9 and a 1080x540 frame.
		float fit = Math.min(1f, Math.min((float) getWidth() / mFrameWidth, (float) getHeight() / mFrameHeight));
		float fw = mFrameWidth * fit;
		float fh = mFrameHeight * fit;
		mFrame.set((getWidth() - fw) / 2, (getHeight() - fh) / 2, (getWidth() + fw) / 2, (getHeight() + fh) / 2);
		if (mBitmap == null) {
			return;
		}
		// The larger ratio makes both sides reach the frame. A 1080x540 frame over a 2000x2000
		// bitmap gives max(0.54, 0.27) = 0.54, shown as 1080x1080.
		mMinScale = Math.max(fw / mBitmap.getWidth(), fh / mBitmap.getHeight());
		mScale = mMinScale;
		// Puts the centre of the scaled bitmap on the frame centre.
		mTransX = mFrame.centerX() - mBitmap.getWidth() * mScale / 2;
		mTransY = mFrame.centerY() - mBitmap.getHeight() * mScale / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap != null) {
			canvas.save();
			canvas.translate(mTransX, mTransY);
			canvas.scale(mScale, mScale);
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			canvas.restore();
		}
		if (mFrame.isEmpty()) {
			return;
		}
		Path dim = new Path();
		// Even-odd filling of the full view rectangle plus the frame shape dims everything except
		// the frame's inside.
		dim.setFillType(Path.FillType.EVEN_ODD);
		dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		addFrameShape(dim, mFrame);
		canvas.drawPath(dim, mDimPaint);
		Path frame = new Path();
		addFrameShape(frame, mFrame);
		canvas.drawPath(frame, mBorderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger starts a pinch. Recording the distance and moving the focus to the
			// midpoint keeps the next move from jumping.
			mLastDist = spacing(event);
			mLastX = (event.getX(0) + event.getX(1)) / 2;
			mLastY = (event.getY(0) + event.getY(1)) / 2;
			break;
		case MotionEvent.ACTION_MOVE:
			float x = event.getX();
			float y = event.getY();
			// With more than two pointers, only the first two are used.
			if (event.getPointerCount() >= 2) {
				// 双指：按两指间距缩放，以中点为中心，中点移动时同时平移
				x = (event.getX(0) + event.getX(1)) / 2;
				y = (event.getY(0) + event.getY(1)) / 2;
				float dist = spacing(event);
				if (mLastDist > 0) {
					// Multiplies the old scale by the distance ratio, clamped to [mMinScale,
					// mMinScale * MAX_ZOOM]; scale 1 with 100 px growing to 150 px gives 1.5.
					float scale = Math.max(mMinScale, Math.min(mMinScale * MAX_ZOOM, mScale * dist / mLastDist));
					// Keeps the image point under the midpoint fixed by rescaling its offset by
					// scale/mScale, which is why mScale is updated only afterwards.
					mTransX = x - (x - mTransX) * scale / mScale;
					mTransY = y - (y - mTransY) * scale / mScale;
					mScale = scale;
				}
				mLastDist = dist;
			}
			// Pans by how far the focus moved; this covers single-finger drags and a moving pinch
			// midpoint.
			mTransX += x - mLastX;
			mTransY += y - mLastY;
			mLastX = x;
			mLastY = y;
			// Clamped after every move, so zooming out near an edge also pulls the image back over
			// the frame.
			keepFrameCovered();
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 剩下的手指接着拖动
			int rest = event.getActionIndex() == 0 ? 1 : 0;
			mLastX = event.getX(rest);
			mLastY = event.getY(rest);
			break;
		default:
			break;
		}
		// Consumes the gesture while a bitmap is set so later events of it keep arriving.
		return true;
	}

	private float spacing(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	// 图片不能移出框
	private void keepFrameCovered() {
		// Keeps the image's left edge at or left of frame.left and its right edge at or right of
		// frame.right. This range is non-empty because the scale never drops below mMinScale.
		mTransX = Math.max(mFrame.right - mBitmap.getWidth() * mScale, Math.min(mFrame.left, mTransX));
		mTransY = Math.max(mFrame.bottom - mBitmap.getHeight() * mScale, Math.min(mFrame.top, mTransY));
	}

	/**
	 * @return 框内的图片（原图分辨率）；没有图片时为 null
	 */
	public Bitmap getCropImage() {
		if (mBitmap == null || mFrame.isEmpty()) {
			return null;
		}
		// Inverts the transform. In the 1080x540 frame over 2000x2000 example, frame (0, 690),
		// mTransX 0, mTransY 420 and mScale 0.54 give left 0, top round(270/0.54) = 500, width
		// 2000 and height 1000.
		int left = Math.max(0, Math.round((mFrame.left - mTransX) / mScale));
		int top = Math.max(0, Math.round((mFrame.top - mTransY) / mScale));
		// Taking the min with the remaining size stops rounding from running past the bitmap edge,
		// and Math.max(1, …) below keeps the size positive.
		int width = Math.min(mBitmap.getWidth() - left, Math.round(mFrame.width() / mScale));
		int height = Math.min(mBitmap.getHeight() - top, Math.round(mFrame.height() / mScale));
		return Bitmap.createBitmap(mBitmap, left, top, Math.max(1, width), Math.max(1, height));
	}
}
