// Stand-in for the WeChat SDK's IWXAPI (old com.tencent.mm.sdk package): WeChat Pay is billing and answers unpaid here.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** Sends a request to WeChat; its answer arrives later through {@link #handleIntent}. */
	boolean sendReq(BaseReq req);

	/** Hands WeChat's answer carried by intent to handler; false when intent carries none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
