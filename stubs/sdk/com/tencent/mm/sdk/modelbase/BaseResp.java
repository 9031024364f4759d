// Stand-in for the WeChat SDK's BaseResp (old com.tencent.mm.sdk package): WeChat Pay is billing and answers unpaid here.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request. errCode 0 = success, -1 = error, -2 = cancelled by the user. */
public abstract class BaseResp {

	public int errCode;
	public String errStr;

	/** The type of the request answered; 5 is a payment. */
	public abstract int getType();
}
