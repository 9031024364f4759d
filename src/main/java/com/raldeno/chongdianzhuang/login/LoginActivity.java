/*
 * Handles sign-in: it prefills stored credentials, validates input, posts a login request, and on
 * success saves the user and opens MainActivity. onCreate picks the status bar style by API level,
 * registers the activity with the application, creates the preference manager and HttpTask, and
 * then prefills the fields. onClick switches password visibility, opens the forgot-password or
 * registration screens, or runs the login flow. A successful login saves the server's user info,
 * adds the token and the typed password to it, saves it again as JSON, marks the session logged in
 * and replaces this screen with MainActivity.
 */
package com.raldeno.chongdianzhuang.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.raldeno.chongdianzhuang.MainActivity;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.UserData;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.HttpTask;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.SharePreferenceManager;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;

import java.util.HashMap;

//登陆界面
public class LoginActivity extends Activity implements View.OnClickListener {

    public BaseApplication mBaseApplication;

    public SharePreferenceManager mSharePreference = null;

    /**
     * Set to this in onCreate and used as the Context for toasts, intents, resources and HttpTask.
     */
    protected Activity mContext;
    protected HttpTask httpTask;

    /**
     * Request parameters, rebuilt for each login attempt.
     */
    public HashMap<String, Object> map;
    private EditText mTelEdt;
    private EditText mPwEdt;
    private ImageButton mShowPasdBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        // On API 19 and later the status bar is made translucent. On older versions that flag does
        // not exist, so the view_top placeholder is hidden instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            findViewById(R.id.view_top).setVisibility(View.GONE);
        }

        mContext = this;
        mBaseApplication = BaseApplication.getInstance();
        // The activity is recorded both through addActivity and in logActivityList on the
        // application.
        mBaseApplication.addActivity(this);
        mSharePreference = new SharePreferenceManager(this);
        httpTask = new HttpTask(mContext) ;
        BaseApplication.logActivityList.add(this);
        findView();
        setDefaultData();
    }

    private void findView() {
        mTelEdt = (EditText) findViewById(R.id.edt_tel);
        mPwEdt = (EditText) findViewById(R.id.edt_pw);

        findViewById(R.id.tv_reg).setOnClickListener(this);
        findViewById(R.id.tv_forget_pasd).setOnClickListener(this);
        mShowPasdBtn = (ImageButton) findViewById(R.id.btn_show_pasd);
        findViewById(R.id.btn_login).setOnClickListener(this);
        mShowPasdBtn.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Prefills phone and password from the stored user, if there is one. Each selection is moved
     * to the end of its text so typing continues after the existing value.
     */
    private void setDefaultData() {
        UserData data = BaseApplication.getInstance().getSysUser();
        if (data != null) {
            mTelEdt.setText(data.getPhone());
            mPwEdt.setText(data.getPwd());
            mTelEdt.setSelection(mTelEdt.getText().length());
            mPwEdt.setSelection(mPwEdt.getText().length());
        }

    }

    private void stopLoad() {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
    }

    /**
     * The back key is consumed here: back() finishes the activity, and returning true skips the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {// 处理返回事件
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void back() {
        finish();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tracks whether the password is shown. It starts false, matching the masked field when the
     * screen opens.
     */
    private boolean isKejian = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_pasd:                            //密码是否可见
                // HideReturnsTransformationMethod shows the plain text and
                // PasswordTransformationMethod masks it again. The icon is swapped to match the
                // new state.
                if (!isKejian) {
                    mPwEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isKejian = true;
                    mShowPasdBtn.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.kejian));
                }else {
                    mPwEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isKejian = false;
                    mShowPasdBtn.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bukejian));
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                mPwEdt.setSelection(mPwEdt.getText().length());

                break;

            case R.id.tv_forget_pasd:                           //忘记密码
                Intent intent = new Intent(mContext, ModifyPasdActivity.class);
                // Constants.FLAG_GET_PASD travels in the Intent's flags field, not as an extra.
                intent.setFlags(Constants.FLAG_GET_PASD);
                startActivity(intent);
                break;

            case R.id.btn_login:                //登陆操作

                // Checks run in order: blank phone, then phone format via Tools.isPhoneNO, then
                // blank password. The first failure shows its toast and breaks out of the switch
                // before any request is sent.
                if ("".equals(mTelEdt.getText().toString().trim())) {
                    ToastUtility.showToast(mContext, mContext.getString(R.string.input_tel));
                    break;
                }

                if (!Tools.isPhoneNO(mTelEdt.getText().toString().trim())) {
                    ToastUtility.showToast(mContext, mContext.getString(R.string.wrong_phone));
                    break;
                }

                if ("".equals(mPwEdt.getText().toString().trim())) {
                    ToastUtility.showToast(mContext, mContext.getString(R.string.input_pasd));
                    break;
                }

                // Phone and password are sent trimmed. The same trimmed password is saved after
                // success.
                map = new HashMap<String, Object>();
                map.put("phone", mTelEdt.getText().toString().trim());
                map.put("password", mPwEdt.getText().toString().trim());
                map.put("plat", 1);//1是安卓
                map.put("imei", Tools.getDeviceId(mContext));//手机唯一标识

                httpTask.excutePosetRequest(ServerUrlEnum.LOGIN, map, true, new HttpCallBack() {

                    @Override
                    public void callAll() {

                    }

                    @Override
                    public void callSuccess(String result) {
                        stopLoad();
                        if (result != null) {
                            HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);

                            if (httpResult != null && httpResult.isSuccess()) {

                                // The server's info is saved first, then read back as UserData.
                                // The token from the response and the typed password are added to
                                // it, and the object is serialized with JsonUtility and saved
                                // again.
                                BaseApplication.getInstance().setSysUser(httpResult.info, true);
                                UserData data = BaseApplication.getInstance().getSysUser();
                                data.setToken(httpResult.token);
                                data.setPwd(mPwEdt.getText().toString().trim());

                                BaseApplication.getInstance().setSysUser(JsonUtility.BeanToJson(data), false);

                                // Login status is set before MainActivity starts. finish then
                                // takes the login screen off the back stack.
                                BaseApplication.getInstance().setLoginStatus(true);

                                Intent intent = new Intent();
                                intent.setClass(mContext, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (httpResult != null) {
                                ToastUtility.showToast(mContext, httpResult.msg);
                            }
                        }

                    }

                    @Override
                    public void callFiled(String result) {


                    }
                });

                break;

            // Opens registration without finishing this screen, so back returns to login.
            case R.id.tv_reg:
                Intent intent1 = new Intent(mContext, RegistActivity.class);
                startActivity(intent1);
                break;


            default:
                break;
        }

    }
}
