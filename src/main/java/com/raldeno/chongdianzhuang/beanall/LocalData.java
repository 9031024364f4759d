package com.raldeno.chongdianzhuang.beanall;

/**
 * 首页的定位信息（内容未使用）
 */
public class LocalData {
}
