/*
 * Wraps an exception from a network request and prints its stack trace as soon as it is
 * constructed.
 */
package com.raldeno.chongdianzhuang.network;

/**
 * 网络请求Excepiton
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	/************
	 * 所有网络请求异常，都通过该方法抛出
	 * 
	 * @param e
	 *            原始异常
	 */
	public HttpException(Exception e) {
		super(e);

		e.printStackTrace();
	}
}
