package com.raldeno.chongdianzhuang.network;

/**
 * Per request, either callNoInternet runs alone, or callStart, callDuring, callAll and then
 * exactly one of callUnKnown, callFiled or callSuccess.
 */
public abstract class HttpCallBack  {
	
	/**
	 * 请求开始时
	 */
	public void callStart(){
		
	}
	
	/**
	 * 请求过程中
	 */
	public void callDuring(){
		
	}
	
	/**
	 * 请求成功：
	 * 未知的返回
	 */
	public void callUnKnown(){
		
	}
	
	/**
	 * 请求失败：
	 * status=0
	 * 
	 * @param result
	 */
	public void callFiled(String result){
		
	}
	/**
	 * 请求成功
	 * status=1
	 * 
	 * @param result
	 */
	public abstract void callSuccess(String result);
	
	
	/**
	 * Runs instead of every other callback when no network is found.
	 */
	public void callNoInternet(){
		
	}
	
	/**
	 * 此方法都不管成功或者失败都会被调用
	 */
	public abstract void callAll();
	
}
