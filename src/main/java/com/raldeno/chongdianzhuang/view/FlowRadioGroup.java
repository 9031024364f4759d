/*
 * RadioGroup that lays out its children in wrapping rows. onMeasure and onLayout walk the children
 * with the same wrap rule, so the rows found while measuring are the rows laid out; a change to
 * the rule in one method needs the same change in the other.
 */
package com.raldeno.chongdianzhuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 自动换行的 RadioGroup：按钮从左到右排列，一行放不下时换到下一行
 */
public class FlowRadioGroup extends RadioGroup {

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An UNSPECIFIED width means no limit, so every child stays on the first row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec);
		// Children must end before the right padding; in the unlimited case the bound stays at
		// MAX_VALUE.
		int right = maxWidth == Integer.MAX_VALUE ? maxWidth : maxWidth - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Each child is measured against the group's own specs with no width used, so a child
			// is never squeezed to fit the space left in its row.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// A child wraps only if it overflows and is not first in its row, so an item wider
			// than the group sits alone on its row instead of leaving an empty row. With left
			// padding 10, a bound of 290 and children 120 wide, the first spans 10–130, the second
			// 130–250, and the third (250+120=370>290) starts a new row at x=10.
			if (x + childWidth > right && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			x += childWidth;
			rowHeight = Math.max(rowHeight, childHeight);
			usedWidth = Math.max(usedWidth, x);
		}
		// usedWidth already includes the left padding, since x starts there; resolveSize then
		// clamps the result to the parent's AT_MOST or EXACTLY size.
		int width = usedWidth + getPaddingRight();
		int height = y + rowHeight + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the width actually assigned (r − l), so if the parent gives a width other than the
		// measured one, rows break against that width.
		int right = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (x + childWidth > right && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowHeight;
				rowHeight = 0;
			}
			// Margins lie outside the child's box: the child's slot spans childWidth, but the view
			// itself starts after leftMargin.
			int left = x + lp.leftMargin;
			int top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += childWidth;
			rowHeight = Math.max(rowHeight, childHeight);
		}
	}
}
