/*
 * Subclasses Umeng's Weibo share callback activity, adding no behavior of its own.
 */
package com.raldeno.sharelibrary;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
