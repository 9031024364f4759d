/*
 * Runs a screen that changes a password or resets a forgotten one, chosen by the intent flags it
 * was started with. The user enters a phone number, asks the server for a check code, then enters
 * the code and a new password. A one-second countdown on a Handler keeps the code button disabled
 * until it ends or the request fails. In change mode the new password is posted with the stored
 * token and saved into the cached user. In reset mode it is posted without a token and, on
 * success, used at once to log in and open MainActivity.
 */
package com.raldeno.chongdianzhuang.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.MainActivity;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.UserData;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;

import java.util.HashMap;

public class ModifyPasdActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleTxt;

    private EditText mPhoneEdt;
    private EditText mCodeEdt;
    private Button mGetCodeBtn;
    private EditText mPwEdt;
    private ImageButton mShowPasdBtn;
    private Button mNextBtn;

    /**
     * Seconds left in the code-button countdown; reset to Constants.TIME_YANZHENGMA whenever a
     * countdown starts or stops.
     */
    private int count = Constants.TIME_YANZHENGMA;

    /**
     * Mode read from the intent flags and compared whole against FLAG_MIDIFY_PASD and
     * FLAG_GET_PASD, so any other value keeps the layout's title and makes the next button do
     * nothing after validation.
     */
    private int mFlag = 0;
    /**
     * Holds the info field of a successful check-code response; starts empty.
     */
    String mTempCode = "";

    /**
     * True while the password field shows plain text; flipped by the show-password button.
     */
    private boolean isKejian = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pasd);
        // Must be read before findView, which picks the title and the phone field's state from it.
        mFlag = getIntent().getFlags();
        findView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks; otherwise a delayed message 0 would keep re-posting
        // itself each second and update the button of a destroyed screen.
        mHandle.removeCallbacksAndMessages(null);
    }

    private void findView() {

        mTitleTxt = (TextView) findViewById(R.id.tv_title);
        mPhoneEdt = (EditText) findViewById(R.id.edt_tel);
        mCodeEdt = (EditText) findViewById(R.id.edt_code);
        mGetCodeBtn = (Button) findViewById(R.id.btn_obtaincode);
        mNextBtn = (Button) findViewById(R.id.btn_next);
        mPwEdt = (EditText) findViewById(R.id.edt_pw);
        mShowPasdBtn = (ImageButton) findViewById(R.id.btn_show_pasd);
        mShowPasdBtn.setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        // Prefills the phone with the cached user's number, if there is one, and puts the cursor
        // after it.
        if (BaseApplication.getInstance().getSysUser() != null) {
            mPhoneEdt.setText(BaseApplication.getInstance().getSysUser().getPhone());
            mPhoneEdt.setSelection(mPhoneEdt.getText().length());
        }
        // The intent flags select the mode: change password or forgotten password
        switch (mFlag) {
            case Constants.FLAG_MIDIFY_PASD:
                mTitleTxt.setText(mContext.getString(R.string.modify_pasd));
                // Change mode locks the phone field, so the code request and new password go to
                // the cached user's number.
                mPhoneEdt.setEnabled(false);
                break;
            case Constants.FLAG_GET_PASD:
                mTitleTxt.setText(mContext.getString(R.string.forget_pasd));
                break;
            default:

                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_obtaincode:
                if ("".equals(mPhoneEdt.getText().toString().trim())) {
                    ToastUtility.showToast(mContext, mContext.getString(R.string.input_tel));
                } else {
                    if (!Tools.isPhoneNO(mPhoneEdt.getText().toString().trim())) {
                        ToastUtility.showToast(mContext, mContext.getString(R.string.wrong_phone));
                    } else {
                        // Starts the request, then the countdown: message 0 is handled at once and
                        // decrements first, so if the start value were 60 the label would first
                        // show 59. The button stays disabled until message 1 or a failure callback
                        // re-enables it.
                        getCode();
                        count = Constants.TIME_YANZHENGMA;
                        mGetCodeBtn.setEnabled(false);
                        mHandle.sendEmptyMessage(0);
                    }
                }
                break;
            case R.id.btn_show_pasd:
                // An empty password field only shows a toast and leaves the display mode
                // unchanged.
                if ("".equals(mPwEdt.getText().toString().trim())) {
                    ToastUtility.showToast(mContext, mContext.getString(R.string.input_pasd));
                } else {
                    if (!isKejian) {
                        mPwEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        isKejian = true;
                        mShowPasdBtn.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bukejian2));
                    } else {
                        mPwEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        isKejian = false;
                        mShowPasdBtn.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.kejian));
                    }
                    // Puts the cursor back at the end of the text after the display swap.
                    mPwEdt.setSelection(mPwEdt.getText().length());
                }
                break;
            case R.id.btn_next:

                // Checks run in order and stop at the first failure, each with its own toast:
                // phone present, phone valid, code present, password present, then trimmed
                // password length.
                if ("".equals(mPhoneEdt.getText().toString().trim())) {
                    ToastUtility.showToast(mContext, mContext.getString(R.string.input_tel));
                } else {
                    if (!Tools.isPhoneNO(mPhoneEdt.getText().toString().trim())) {
                        ToastUtility.showToast(mContext, mContext.getString(R.string.wrong_phone));
                    } else {
                        if ("".equals(mCodeEdt.getText().toString().trim())) {
                            ToastUtility.showToast(mContext,
                                    mContext.getString(R.string.input_yanzhengma));
                        } else {
                            if ("".equals(mPwEdt.getText().toString().trim())) {
                                ToastUtility.showToast(mContext, mContext.getString(R.string.input_pasd));
                            } else {
                                // Trimmed length must be 6 to 20 inclusive: 5 characters is
                                // rejected, 6 and 20 are accepted, 21 is rejected.
                                if ((mPwEdt.getText().toString().trim().length() < 6)
                                        || (mPwEdt.getText().toString().trim().length() > 20)) {
                                    ToastUtility.showToast(mContext, mContext.getString(R.string.hint_pasd));
                                } else {
                                    // Same flag test as findView picks which request to send.
                                    switch (mFlag) {
                                        case Constants.FLAG_MIDIFY_PASD:
                                            modifyPasd();
                                            break;
                                        case Constants.FLAG_GET_PASD:
                                            getPasd();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Posts the trimmed phone number to GETCODE. On success the response info is kept in
     * mTempCode; a refusal from the server is only toasted and leaves the countdown running. A
     * failed request or no connection ends the countdown at once through message 1 and also
     * restores the button directly.
     */
    private void getCode() {
        map = new HashMap<>();
        map.put("phone", mPhoneEdt.getText().toString().trim());
        httpTask.excutePosetRequest(ServerUrlEnum.GETCODE, map, false, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                if (result != null) {
                    HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                    if ((httpResult != null) && httpResult.isSuccess()) {
                        mTempCode = httpResult.info;
                    } else if (httpResult != null) {
                        ToastUtility.showToast(mContext, httpResult.msg);
                    }
                }

            }

            @Override
            @SuppressWarnings("deprecation")
            public void callFiled(String result) {
                mHandle.sendEmptyMessage(1);
                mGetCodeBtn.setEnabled(true);
                mGetCodeBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.half_yuanjiao_green));
                mGetCodeBtn.setText(mContext.getString(R.string.get_yanzhengma));
            }

            @Override
            public void callAll() {

            }

            @Override
            @SuppressWarnings("deprecation")
            public void callNoInternet() {
                mHandle.sendEmptyMessage(1);
                mGetCodeBtn.setEnabled(true);
                mGetCodeBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.half_yuanjiao_green));
                mGetCodeBtn.setText(mContext.getString(R.string.get_yanzhengma));
            }
        });
    }

    /**
     * Sends phone, code, new password and the cached user's token to UPDATEPASS, so a cached user
     * must exist in this mode. On success the new password is written into the cached user, saved
     * back as JSON and the screen closes; a refusal shows the server message. Failure callbacks do
     * nothing, so the screen stays open with its input.
     */
    private void modifyPasd() {
        map = new HashMap<>();
        map.put("phone", mPhoneEdt.getText().toString().trim());
        map.put("checkCode", mCodeEdt.getText().toString().trim());
        map.put("password", mPwEdt.getText().toString().trim());
        map.put("token", BaseApplication.getInstance().getSysUser().getToken());
        httpTask.excutePosetRequest(ServerUrlEnum.UPDATEPASS, map, false, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                if (result != null) {
                    HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                    if ((httpResult != null) && httpResult.isSuccess()) {
                        UserData data = BaseApplication.getInstance().getSysUser();
                        data.setPwd(mPwEdt.getText().toString().trim());
                        BaseApplication.getInstance().setSysUser(JsonUtility.BeanToJson(data), false);
                        finish();
                    } else if (httpResult != null) {
                        ToastUtility.showToast(mContext, httpResult.msg);
                    }
                }

            }

            @Override
            public void callFiled(String result) {
            }

            @Override
            public void callAll() {

            }
        });
    }

    /**
     * Posts to the same UPDATEPASS endpoint as modifyPasd but without a token. On success it shows
     * a confirmation toast and logs in with the same phone and password; a refusal shows the
     * server message and request failures are silent.
     */
    private void getPasd() {
        map = new HashMap<>();
        map.put("phone", mPhoneEdt.getText().toString().trim());
        map.put("checkCode", mCodeEdt.getText().toString().trim());
        map.put("password", mPwEdt.getText().toString().trim());
        httpTask.excutePosetRequest(ServerUrlEnum.UPDATEPASS, map, false, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                if (result != null) {
                    HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                    if ((httpResult != null) && httpResult.isSuccess()) {
                        ToastUtility.showToast(mContext, mContext.getString(R.string.modify_pasd_suc));
                        login();
                    } else if (httpResult != null) {
                        ToastUtility.showToast(mContext, httpResult.msg);
                    }
                }
            }

            @Override
            public void callFiled(String result) {
            }

            @Override
            public void callAll() {

            }
        });
    }

    /**
     * Logs in with the phone and new password, a plat value of 1 and the device id. On success it
     * opens MainActivity, stores the returned user, then adds the returned token and the password
     * to that user and saves it again, marks the user logged in and closes the activities listed
     * in logActivityList.
     */
    private void login() {
        map = new HashMap<>();
        map.put("phone", mPhoneEdt.getText().toString().trim());
        map.put("password", mPwEdt.getText().toString().trim());
        map.put("plat", 1);
        map.put("imei", Tools.getDeviceId(mContext));
        httpTask.excutePosetRequest(ServerUrlEnum.LOGIN, map, false, new HttpCallBack() {

            @Override
            public void callSuccess(String result) {
                if (result != null) {
                    HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
                    if ((httpResult != null) && httpResult.isSuccess()) {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        mContext.startActivity(intent);
                        // Must run before getSysUser below, so that the token and password are set
                        // on the newly stored user rather than on an older one.
                        BaseApplication.getInstance().setSysUser(httpResult.info, true);
                        UserData data = BaseApplication.getInstance().getSysUser();
                        data.setToken(httpResult.token);
                        data.setPwd(mPwEdt.getText().toString().trim());
                        BaseApplication.getInstance().setSysUser(JsonUtility.BeanToJson(data), false);
                        BaseApplication.getInstance().setLoginStatus(true);
                        BaseApplication.getInstance().removeActivityList(BaseApplication.logActivityList);
                    } else if (httpResult != null) {
                        ToastUtility.showToast(mContext, httpResult.msg);
                    }
                }
            }

            @Override
            public void callFiled(String result) {
            }

            @Override
            public void callAll() {

            }
        });
    }

    /**
     * Drives the code-button countdown on the main thread. Message 0 is one tick: it decrements
     * count, re-posts itself one second later and shows the remaining seconds on a gray button.
     * When count reaches zero it posts message 1 instead, which re-enables the green button with
     * its original text and resets count.
     */
    public Handler mHandle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    count--;

                    // Example with a start value of 3: ticks show 2, then 1, then 0, and the 0
                    // tick posts message 1, which restores the button right after.
                    if (count == 0) {
                        mHandle.sendEmptyMessage(1);
                    } else {
                        mHandle.sendEmptyMessageDelayed(0, 1000);
                    }

                    mGetCodeBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.half_yuanjiao_gray));
                    mGetCodeBtn.setText(mContext.getString(R.string.get_yanzhengma_angin, count));
                    break;
                case 1:
                    // Removing pending ticks lets failure callbacks stop a countdown midway
                    // without it carrying on in the background.
                    mHandle.removeMessages(0);
                    mGetCodeBtn.setEnabled(true);
                    mGetCodeBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.half_yuanjiao_green));
                    mGetCodeBtn.setText(mContext.getString(R.string.get_yanzhengma));
                    count = Constants.TIME_YANZHENGMA;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

}
