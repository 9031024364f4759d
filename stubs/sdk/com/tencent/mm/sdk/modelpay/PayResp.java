// Stand-in for the WeChat SDK's PayResp (old com.tencent.mm.sdk package): WeChat Pay is billing and answers unpaid here.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** The answer to a {@link PayReq}. */
public class PayResp extends BaseResp {

	@Override
	public int getType() {
		return 5;
	}
}
