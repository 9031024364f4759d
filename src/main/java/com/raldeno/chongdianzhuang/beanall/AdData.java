package com.raldeno.chongdianzhuang.beanall;

/**
 * 首页顶部广告（内容未使用）
 */
public class AdData {
}
