// Stand-in for Umeng share's Weibo callback activity: a social share service, so no Weibo reply ever arrives.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
