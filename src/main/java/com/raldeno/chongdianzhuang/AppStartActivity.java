/*
 * Shows the splash screen, which fades in over 500 ms, and then routes the user. When the fade
 * ends and the CALL_PHONE check passes, or when the permission result arrives, redirectTo sends
 * users who are not logged in to LoginActivity. Users who are logged in get an automatic login
 * request built from their stored credentials. A successful login stores the returned user data
 * and token and opens MainActivity. Every other outcome that navigates opens LoginActivity. Each
 * path that navigates finishes this activity.
 */
package com.raldeno.chongdianzhuang;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.UserData;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.login.LoginActivity;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.HttpTask;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.PermetionUtil;
import com.raldeno.chongdianzhuang.utils.SharePreferenceManager;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AppStartActivity extends Activity {
    protected Activity mContext;
    /**
     * Created in onCreate and read by Tools.isLogin in redirectTo to decide between manual and
     * automatic login.
     */
    public SharePreferenceManager mSharePreference = null;
    
    
    protected HttpTask httpTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // When the activity is only being brought back to the front of an existing task, it
        // finishes at once and none of the splash setup below runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            final View view = View.inflate(this, R.layout.layout_start, null);
            setContentView(view);
            view.setBackgroundResource(R.mipmap.start);
            mContext=this;
            BaseApplication.getInstance().addActivity(this);
            mSharePreference = new SharePreferenceManager(AppStartActivity.this);
            httpTask=new HttpTask(mContext);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                // Allows every operation on the current thread, including network and disk access
                // on the main thread, on API levels above Gingerbread.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            // 渐变展示启动屏
            AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
            aa.setDuration(500);
            view.startAnimation(aa);
            aa.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // redirectTo runs here only when hasedPermetion returns true. Otherwise
                    // onRequestPermissionsResult, with the same request code, is the remaining
                    // path that calls redirectTo.
                    if (PermetionUtil.hasedPermetion(AppStartActivity.this, new String[]{"android.permission.CALL_PHONE"}, Constants.PERMISSION_CALL_PHONE)) {
                        redirectTo();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

            });
        }
    }

    /**
     * 申请权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == Constants.PERMISSION_CALL_PHONE) {
            // Navigation goes ahead whether or not the permission was granted. The toast only
            // warns the user when it was refused. Empty results count as refused.
            redirectTo();
            if (!(grantResults.length > 0 && permissions[0].equals("android.permission.CALL_PHONE") && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                ToastUtility.showToast(mContext, "没有此权限不能使用该应用");
            }
        }
    }

    /**
     * 跳转到...
     */
    private void redirectTo() {
        Intent intent = new Intent();
        if (!Tools.isLogin(mSharePreference)) {
            intent.setClass(AppStartActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            logIn();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng analytics session calls are paired: onResume here and onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    ////////////////////////////////自动登录

    private void logIn(){
        // The request takes phone and password from the user saved in BaseApplication, and sends
        // plat 1 and the device id alongside them.
        HashMap<String,Object>map=new HashMap<>();
        map.put("phone", BaseApplication.getInstance().getSysUser().getPhone());
        map.put("password", BaseApplication.getInstance().getSysUser().getPwd());
        map.put("plat",1);
        map.put("imei", Tools.getDeviceId(mContext));
        httpTask.excutePosetRequest(ServerUrlEnum.LOGIN, map, false, new HttpCallBack() {

            @Override
            public void callAll() {
            }

            @Override
            public void callUnKnown() {
                // A response of unknown type falls back to the manual login screen, just as the
                // failure and no-network callbacks below do.
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void callSuccess(String result) {
                if(result!=null){
                    final HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                    if(httpResult!=null&& httpResult.isSuccess()){
                        // The password is read before setSysUser replaces the stored user with the
                        // server's info, which may not carry it. The token and the saved password
                        // are then put back, and the merged object is stored again with the false
                        // flag.
                        String pwd = BaseApplication.getInstance().getSysUser().getPwd();
                        BaseApplication.getInstance().setSysUser(httpResult.info,true);
                        UserData data = BaseApplication.getInstance().getSysUser();
                        data.setToken(httpResult.token);
                        data.setPwd(pwd);
                        BaseApplication.getInstance().setSysUser(JsonUtility.BeanToJson(data), false);
                        BaseApplication.getInstance().setLoginStatus(true);
                        Intent btIntent = new Intent();
                        btIntent.setClass(mContext, MainActivity.class);
                        startActivity(btIntent);
                        finish();
                    }else{
                        // When the server rejects the login, its message is shown, if there is
                        // one, before the login screen opens.
                        if(httpResult!=null){
                            ToastUtility.showToast(mContext,httpResult.msg);
                        }
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void callFiled(String result) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void callNoInternet() {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
