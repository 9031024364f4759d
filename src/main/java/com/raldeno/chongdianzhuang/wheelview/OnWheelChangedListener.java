package com.raldeno.chongdianzhuang.wheelview;

/**
 * 当值改变的时候用到
 */
public interface OnWheelChangedListener {
    /**
     * 当值改变的时候触发
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
