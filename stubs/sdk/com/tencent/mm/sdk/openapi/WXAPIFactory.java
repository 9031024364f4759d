// Stand-in for the WeChat SDK's WXAPIFactory (old com.tencent.mm.sdk package): WeChat Pay is billing and answers unpaid here.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Makes the WeChat API. A payment sent with sendReq is answered as WeChat answers it: by starting
 * the app's &lt;package&gt;.wxapi.WXPayEntryActivity with the answer in the intent, which
 * handleIntent turns into a {@link PayResp} (errCode -2, cancelled, unless a test set paid).
 */
public final class WXAPIFactory {

	private static final String EXTRA_TYPE = "wxapi_resp_type";
	private static final String EXTRA_ERR_CODE = "wxapi_resp_err_code";

	private static volatile boolean sPaid;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXAPI(context);
	}

	/** Test hook: whether later payments succeed (errCode 0) instead of being cancelled. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	private static final class WXAPI implements IWXAPI {

		private final Context mContext;

		WXAPI(Context context) {
			mContext = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Only payments are answered; any other request gives false here, unlike WeChat, which
			// also takes login and sharing requests.
			if (req.getType() != 5) {
				return false;
			}
			Intent intent = new Intent();
			intent.setClassName(mContext.getPackageName(), mContext.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.putExtra(EXTRA_TYPE, 5);
			intent.putExtra(EXTRA_ERR_CODE, sPaid ? 0 : -2);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (!(mContext instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mContext.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != 5) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
			handler.onResp(resp);
			return true;
		}
	}
}
