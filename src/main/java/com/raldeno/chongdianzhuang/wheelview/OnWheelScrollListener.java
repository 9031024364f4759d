package com.raldeno.chongdianzhuang.wheelview;

/**
 * 滚动时的事件
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动完成
	 */
	void onScrollingFinished(WheelView wheel);

	/**
	 * 滚动开始
	 * 
	 * @param wheel
	 *            the wheel view
	 */
	void onScrollingStarted(WheelView wheel);
}
