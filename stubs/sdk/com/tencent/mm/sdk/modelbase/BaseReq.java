// Stand-in for the WeChat SDK's BaseReq (old com.tencent.mm.sdk package): WeChat Pay is billing and answers unpaid here.
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {

	/** The request type; 5 is a payment. */
	public abstract int getType();
}
