package com.raldeno.chongdianzhuang.beanall;

/**
 * 首页广告（内容未使用）
 */
public class AdverData {
}
