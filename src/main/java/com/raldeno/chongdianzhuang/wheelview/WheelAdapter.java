package com.raldeno.chongdianzhuang.wheelview;

/**
 * 滚轮的适配器
 */
public interface WheelAdapter {
	/**
	 * 获取该适配器里所有项
	 */
	int getItemsCount();
	/**
	 * 获取该索引对应的字符串值
	 */
	String getItem(int index);
	/**
	 * 最大长度
	 */
	int getMaximumLength();
}
