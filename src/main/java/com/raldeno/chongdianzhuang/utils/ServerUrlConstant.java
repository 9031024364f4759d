/*
 * Enum of server endpoint paths, each with a description; getMethod builds the full URL by
 * prefixing the shared root held in BASEROOTTEST, e.g. LOGIN gives the root followed by
 * /card/login.do.
 */
package com.raldeno.chongdianzhuang.utils;

//服务器接口地址
public enum ServerUrlConstant {

	BASEROOTTEST("http://192.168.1.105:8888/cgpswebservice","根路径"),

	
	GETCODE("/card/fetchCode.do","获取注册验证码"),
	CHECKCODE("/card/checkPhone.do","验证码校验"),
	REG("/card/regedit.do","注册"),
	LOGIN("/card/login.do","登录接口"),
	LOGIN_IC("/card/selectIcPass.do","IC卡密码登录页面"),
	GESTARTAD("/ad/getStartAd/mall","起始页广告"),
	UPDATEUSERINFO("/user/update","更新用户信息"),
	GETHOMEADS("/ad/getHomeAds","商城首页广告和热卖商品");


	
	
	StringBuilder sb;
	private ServerUrlConstant(String method,String methodDescription){
		this.method = method;
		this.methodDescription = methodDescription;

	}
	private String method;
	private String methodDescription;
	
	public String getMethod() {
		StringBuilder sb = new StringBuilder(BASEROOTTEST.method);
		sb.append(method);
		return sb.toString();
	}

	/**
	 * Overwrites the shared root whichever constant it is called on, changing every later
	 * getMethod result.
	 */
	public void setMethod(String Url) {
		BASEROOTTEST.method = Url;
	}

	
	public String getMethodDescription() {
		return methodDescription;
	}

}
