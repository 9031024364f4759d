/*
 * Immutable holder pairing an int message code with an optional string; the one-argument
 * constructor leaves the string null.
 */
package com.raldeno.chongdianzhuang.utils;

public class EventBusUtil {

	private int msgWhat;
	private String msgStr;
	
	public EventBusUtil(int msgWhat){
		this.msgWhat = msgWhat;
	}
	
	public EventBusUtil(int msgWhat,String msgStr){
		this.msgWhat = msgWhat;
		this.msgStr = msgStr;
	}
	
	public int getMsgWhat(){
		return msgWhat;
	}
	
	public String getMsgStr(){
		return msgStr;
	}
}
