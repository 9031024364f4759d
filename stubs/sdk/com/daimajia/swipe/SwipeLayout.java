// Stand-in for daimajia's SwipeLayout: the served build needs support-v4's ViewDragHelper, which r7 lacks; a small working replacement.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * A row whose first child is the bottom view (e.g. a delete button) and whose last child is the
 * surface. The bottom view is hidden until a left swipe slides the surface aside to show it; a
 * right swipe or {@link #close()} hides it again. A tap without a swipe closes an open row, or
 * else clicks the row in its list.
 */
public class SwipeLayout extends FrameLayout {

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private boolean mSwiping;
	private boolean mOpen;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		close();
	}

	/** Hides the bottom view and puts the surface back. */
	public void close() {
		mOpen = false;
		if (getChildCount() > 1) {
			getChildAt(getChildCount() - 1).setTranslationX(0);
			getChildAt(0).setVisibility(View.INVISIBLE);
		}
	}

	private void open() {
		if (getChildCount() > 1) {
			mOpen = true;
			View bottom = getChildAt(0);
			bottom.setVisibility(View.VISIBLE);
			getChildAt(getChildCount() - 1).setTranslationX(-bottom.getWidth());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			return startSwipe(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Taken so the swipe can be followed; a plain tap is passed on in ACTION_UP.
			return true;
		case MotionEvent.ACTION_MOVE:
			startSwipe(ev);
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			// The surface never follows the finger: on release the row jumps open or shut whatever
			// the swipe length, unlike the library, which drags the surface and snaps by distance
			// and speed.
			if (mSwiping) {
				if (dx < 0) {
					open();
				} else {
					close();
				}
			} else if (mOpen) {
				close();
			} else {
				clickRow();
			}
			mSwiping = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mSwiping = false;
			return true;
		default:
			return true;
		}
	}

	/** Starts a swipe once the finger has moved sideways further than the touch slop. */
	private boolean startSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mSwiping = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return mSwiping;
	}

	/** A tap: clicks this view's own listener, or else the list row holding it. */
	private void clickRow() {
		if (hasOnClickListeners()) {
			performClick();
			return;
		}
		View row = this;
		ViewParent parent = getParent();
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			row = (View) parent;
			parent = parent.getParent();
		}
		if (parent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) parent;
			int position = list.getPositionForView(row);
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
		}
	}
}
