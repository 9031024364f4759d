/*
 * Holds shared, mutable HTTP settings: the character encoding and the connect and read timeout
 * values.
 */
package com.raldeno.chongdianzhuang.network;

public class RaldenoConfig {

	//字符编码
	public static String ENCODING = "UTF-8" ;
	
	//网络连接超时时间
	public static int TIMEOUT_CONNECT_HTTP = 10 * 1000 ;
	
	//网络读取超时时间
	public static int TIMEOUT_READ_HTTP = 10 * 1000 ;
	
	//网络读取超时时间
	public static int TIMEOUT_READ_FILE = 10 * 100000 ;
	
}
