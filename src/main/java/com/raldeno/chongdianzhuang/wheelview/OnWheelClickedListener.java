package com.raldeno.chongdianzhuang.wheelview;

/**
 * 点击时间时
 */
public interface OnWheelClickedListener {
    /**
     * 点击item的回调
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
