// Stand-in for Umeng share's WeChat callback activity: a social share service, so no WeChat reply ever arrives.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
