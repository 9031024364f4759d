/*
 * Vertical wheel picker that draws the adapter's item views itself rather than hosting them as
 * child views. reloadItems fetches one view per item whenever the adapter is set or reports a
 * change, and onMeasure and onSizeChanged measure those views to find the row height. onDraw
 * paints the rows around mCurrentItem, shifted by mScrollOffset. Touch moves change only that
 * offset; on release, setCurrentItem turns it into an index, clears it and notifies listeners if
 * the index changed.
 */
package com.raldeno.chongdianzhuang.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：显示 visibleItems 行，中间一行为当前项；拖动滚动，松手后停在最近的一行。
 */
public class WheelView extends View {

	/**
	 * Text colour for the row under the centre band; all other text rows are drawn grey.
	 */
	private static final int COLOR_CURRENT = 0xFF333333;

	private WheelViewAdapter mAdapter;
	/**
	 * One view per adapter item, in index order; an entry is null where the adapter returned null.
	 */
	private final List<View> mItemViews = new ArrayList<View>();
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private int mVisibleItems = 5;
	private int mCurrentItem = 0;
	/**
	 * Height of one row in pixels, taken from the tallest item; it is 0 until measured, and onDraw
	 * and onTouchEvent do nothing while it is 0.
	 */
	private int mItemHeight;
	/** 拖动中的偏移（像素），向下为正 */
	private float mScrollOffset;
	/**
	 * Last touch y, so each move adds only the distance since the previous event.
	 */
	private float mLastY;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Either notification rebuilds every item view and drops any drag offset in progress.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadItems();
		}

		@Override
		public void onInvalidated() {
			reloadItems();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(Color.LTGRAY);
		mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// The old adapter is unregistered first, so its later changes no longer reload this wheel.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reloadItems();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		// A layout pass is needed because the wheel's height is the row height times this count.
		requestLayout();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 设置当前项（超出范围时取最近的一项）；值变化时通知监听者，此时 getCurrentItem() 已是新值
	 */
	public void setCurrentItem(int index) {
		int count = mItemViews.size();
		if (count == 0) {
			return;
		}
		// Out-of-range values are clamped: with 10 items, 12 becomes 9 and −3 becomes 0.
		index = Math.max(0, Math.min(count - 1, index));
		// The offset is cleared and the view redrawn even when the index is unchanged, which is
		// how a release that moved less than half a row springs back.
		mScrollOffset = 0;
		invalidate();
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			// Iterates over a copy, so a listener may add listeners during the callback without a
			// ConcurrentModificationException.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	// 从适配器重新取出每一行的视图
	private void reloadItems() {
		mItemViews.clear();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getItemsCount(); i++) {
				// Nothing is passed for reuse, so the adapter must supply a separate view for each
				// index, and all of them stay in memory.
				mItemViews.add(mAdapter.getItem(i, null, null));
			}
		}
		mScrollOffset = 0;
		requestLayout();
		invalidate();
	}

	// 按给定宽度测量所有行，返回最高的行高
	private int measureItems(int width) {
		// A width of zero means unknown, so items are measured at their natural width instead of
		// being forced to 0 px.
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (View v : mItemViews) {
			v.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Items never join a window, so they are laid out at the origin to give them real
			// bounds to draw into; onDraw then centres each one by getHeight.
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			height = Math.max(height, v.getMeasuredHeight());
		}
		if (height == 0) {
			// With no items, or only zero-height ones, a 40 dp row keeps the wheel from collapsing
			// to zero height.
			height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		}
		return height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// When the parent sets no limit on width, the widest item decides the width, and every
		// item is then measured again at that exact width.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = 0;
			measureItems(0);
			for (View v : mItemViews) {
				width = Math.max(width, v.getMeasuredWidth());
			}
		}
		mItemHeight = measureItems(width);
		// The requested height is one row per visible item, e.g. 5 × 40 px = 200 px, subject to
		// the parent's spec.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Re-measures at the final width, which can differ from the width used in onMeasure.
		mItemHeight = measureItems(w);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mItemHeight == 0) {
			return;
		}
		// Top of the centre row: a height of 200 with rows of 40 gives 80, so the band spans
		// 80–120.
		float centerTop = (getHeight() - mItemHeight) / 2f;
		// Number of rows the drag has carried past the centre, rounded; an offset of +50 with rows
		// of 40 gives 1, so the item above the current one sits in the band and gets the current
		// colour.
		int shift = Math.round(mScrollOffset / mItemHeight);
		// Draws one extra row on each side so rows sliding in at the edges appear; with 5 visible,
		// that is 3 above and 3 below.
		int half = mVisibleItems / 2 + 1;
		for (int i = mCurrentItem - shift - half; i <= mCurrentItem - shift + half; i++) {
			if (i < 0 || i >= mItemViews.size() || mItemViews.get(i) == null) {
				continue;
			}
			View item = mItemViews.get(i);
			// Only TextView items are recoloured; other view types keep whatever colours the
			// adapter gave them.
			if (item instanceof TextView) {
				((TextView) item).setTextColor(i == mCurrentItem - shift ? COLOR_CURRENT : Color.GRAY);
			}
			// Each row is placed relative to the unshifted current item plus the raw offset, then
			// centred within its slot when it is shorter than the tallest item.
			float top = centerTop + (i - mCurrentItem) * mItemHeight + mScrollOffset
					+ (mItemHeight - item.getHeight()) / 2f;
			canvas.save();
			canvas.translate(0, top);
			item.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
		canvas.drawLine(0, centerTop + mItemHeight, getWidth(), centerTop + mItemHeight, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mItemViews.isEmpty() || mItemHeight == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mScrollOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// 不能拖过第一项和最后一项
			float max = mCurrentItem * mItemHeight;
			float min = -(mItemViews.size() - 1 - mCurrentItem) * mItemHeight;
			// Dragging down reveals earlier items, so the offset ranges from +mCurrentItem rows
			// (item 0 centred) down to minus the rows after the current one (last item centred);
			// with current 2 of 10 and rows of 40, that range is 80 to −280.
			mScrollOffset = Math.max(min, Math.min(max, mScrollOffset));
			invalidate();
			break;
		// A positive offset moves to lower indexes: current 5 with offset +70 and rows of 40 gives
		// round(1.75) = 2, so item 3 is chosen.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松手后停在最近的一行
			setCurrentItem(mCurrentItem - Math.round(mScrollOffset / mItemHeight));
			break;
		default:
			break;
		}
		// Returning true for every action, including DOWN, keeps the MOVE and UP events coming to
		// this view.
		return true;
	}
}
