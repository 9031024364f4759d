/*
 * Runs a two-step sign-up screen: the user enters a phone number, requests an SMS code while the
 * button counts down, then submits the code to the server. A successful check hides the top panel
 * and shows the password panel. The returned status picks the finish action. Status "2" logs in by
 * the returned id and password. Any other status registers the phone, then logs in by phone.
 * Requests go through the inherited httpTask with the inherited map field, rebuilt before each
 * call. checkCode must succeed before the finish button is pressed, because icCardLogin reads
 * mIcCardData, which only checkCode fills.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.MainActivity;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseActivity;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.beanall.HttpResult;
import com.raldeno.chongdianzhuang.beanall.UserData;
import com.raldeno.chongdianzhuang.common.Constants;
import com.raldeno.chongdianzhuang.common.WebViewActivity;
import com.raldeno.chongdianzhuang.network.HttpCallBack;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.utils.JsonUtility;
import com.raldeno.chongdianzhuang.utils.ToastUtility;
import com.raldeno.chongdianzhuang.utils.Tools;

import java.util.HashMap;

/**
 * 注册界面
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTitleTxt;
	/**
	 * mTopLy holds the phone and code step and mBottomLy the password step; checkCode hides the
	 * first and shows the second once the code is accepted.
	 */
	private LinearLayout mTopLy, mBottomLy;
	private EditText mPhoneEdt, mCodeEdt, mPwEdt;
	private Button mGetCodeBtn, mFinishBtn;
	private TextView mIcCardHintTv;
	private ImageButton mShowPasdBtn;

	/**
	 * Seconds left on the code button; message 0 lowers it by one per second, and message 1 resets
	 * it to Constants.TIME_YANZHENGMA.
	 */
	private int count = Constants.TIME_YANZHENGMA;
	/**
	 * Filled with the info field of a successful code request.
	 */
	String mTempCode = "";
	/**
	 * Set to true only by checkCode when the returned status is "2"; it decides whether the finish
	 * button logs in or registers.
	 */
	private boolean hasIcCard = false;

	/**
	 * True while the password is shown as plain text; the toggle button flips it and swaps the eye
	 * icon.
	 */
	private boolean isKejian = false;

	/**
	 * Null until checkCode succeeds; icCardLogin reads its id.
	 */
	private UserData mIcCardData;// 存放IC卡用户数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_registration);
		// Adding this screen to logActivityList lets a successful login close it together with the
		// other screens in that list.
		BaseApplication.logActivityList.add(this);
		findView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown ticks so the handler does not update the button after the
		// activity is gone.
		mHandle.removeCallbacksAndMessages(null);
	}

	/**
	 * findview
	 */
	private void findView() {

		mTitleTxt = (TextView) findViewById(R.id.tv_title);
		mTopLy = (LinearLayout) findViewById(R.id.ly_top);
		mPhoneEdt = (EditText) findViewById(R.id.edt_tel);
		mCodeEdt = (EditText) findViewById(R.id.edt_code);
		mGetCodeBtn = (Button) findViewById(R.id.btn_obtaincode);
		mBottomLy = (LinearLayout) findViewById(R.id.ly_next);
		mPwEdt = (EditText) findViewById(R.id.edt_pw);
		mIcCardHintTv = (TextView) findViewById(R.id.tv_ic_hint);
		mShowPasdBtn = (ImageButton) findViewById(R.id.btn_show_pasd);
		mFinishBtn = (Button) findViewById(R.id.btn_finish);

		mGetCodeBtn.setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.btn_finish).setOnClickListener(this);
		findViewById(R.id.tv_shengming).setOnClickListener(this);

		mShowPasdBtn.setOnClickListener(this);

		mTitleTxt.setText(mContext.getString(R.string.register));
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_obtaincode:// 获取验证码
			// The phone is checked for being non-empty and then for format before any request is
			// sent.
			if ("".equals(mPhoneEdt.getText().toString().trim())) {
				ToastUtility.showToast(mContext, mContext.getString(R.string.input_tel));
			} else if (!Tools.isPhoneNO(mPhoneEdt.getText().toString().trim())) {
				ToastUtility.showToast(mContext, mContext.getString(R.string.wrong_phone));
			} else {
				// The countdown starts right away without waiting for the reply; getCode's failure
				// and no-network callbacks send message 1 to stop it and re-enable the button.
				getCode();
				count = Constants.TIME_YANZHENGMA;
				mGetCodeBtn.setEnabled(false);
				mHandle.sendEmptyMessage(0);
			}
			break;
		case R.id.btn_show_pasd:
			if ("".equals(mPwEdt.getText().toString().trim())) {
				ToastUtility.showToast(mContext, mContext.getString(R.string.input_pasd));
			} else {
				// The toggle is refused while the password field is empty.
				if (!isKejian) {
					mPwEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示明文
					isKejian = true;
					mShowPasdBtn.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.bukejian2));
				} else {
					mPwEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());//改变显示
					isKejian = false;
					mShowPasdBtn.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.kejian));
				}
				// Changing the transformation method can move the cursor, so it is put back after
				// the last character.
				mPwEdt.setSelection(mPwEdt.getText().length());//将光标移至文字末尾
			}
			break;
		case R.id.btn_next:// 点击下一步
			// The code is only required to be non-empty here; whether it is correct is decided by
			// the server in checkCode.
			if ("".equals(mPhoneEdt.getText().toString().trim())) {
				ToastUtility.showToast(mContext, mContext.getString(R.string.input_tel));
			} else if (!Tools.isPhoneNO(mPhoneEdt.getText().toString().trim())) {
				ToastUtility.showToast(mContext, mContext.getString(R.string.wrong_phone));
			} else if ("".equals(mCodeEdt.getText().toString().trim())) {
				ToastUtility.showToast(mContext, mContext.getString(R.string.input_yanzhengma));
			}  else {
				checkCode();
			}

			break;
		case R.id.tv_shengming:// 声明

			Intent webViewIntent = new Intent(mContext, WebViewActivity.class);
			webViewIntent.putExtra("title", mContext.getString(R.string.register_shengming_title));
			webViewIntent.putExtra("toUrl", ServerUrlEnum.DECLARE.getMethod());
			startActivity(webViewIntent);

			break;
		case R.id.btn_finish:// 点击完成按钮
			// An existing account only needs a non-empty password. A new account needs 6 to 20
			// characters after trimming, so "abc12" (5) is rejected, and the inner break leaves
			// the switch without calling register.
			if (hasIcCard) {
				if ("".equals(mPwEdt.getText().toString().trim())) {
					ToastUtility.showToast(mContext, mContext.getString(R.string.input_pasd));
				} else {
					icCardLogin();
				}
			} else {
				if ("".equals(mPwEdt.getText().toString().trim())) {
					ToastUtility.showToast(mContext, mContext.getString(R.string.set_hint_pasd));
				} else {
					if (mPwEdt.getText().toString().trim().length() < 6 || mPwEdt.getText().toString().trim().length() > 20) {
						ToastUtility.showToast(mContext, mContext.getString(R.string.hint_pasd));
						break;
					}
					register();
				}
			}
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		map = new HashMap<>();
		map.put("phone", mPhoneEdt.getText().toString().trim());
		httpTask.excutePosetRequest(ServerUrlEnum.GETCODE, map, false, new HttpCallBack() {

			@Override
			public void callSuccess(String result) {
				if (result != null) {
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (null != httpResult && httpResult.isSuccess()) {
						// On success the server's info field is kept; on an error reply its msg is
						// shown as a toast.
						mTempCode = httpResult.info;
					} else if (null != httpResult) {
						ToastUtility.showToast(mContext, httpResult.msg);
					}
				}

			}

			@Override
			public void callFiled(String result) {
				// Message 1 stops the ticking and resets count. The button is also re-enabled and
				// relabelled directly in this callback.
				mHandle.sendEmptyMessage(1);
				mGetCodeBtn.setEnabled(true);
				mGetCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_yuanjiao_green));
				mGetCodeBtn.setText(mContext.getString(R.string.get_yanzhengma));
			}

			@Override
			public void callNoInternet() {
				mHandle.sendEmptyMessage(1);
				mGetCodeBtn.setEnabled(true);
				mGetCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_yuanjiao_green));
				mGetCodeBtn.setText(mContext.getString(R.string.get_yanzhengma));
			}

			@Override
			public void callAll() {

			}
		});
	}
	
	/**
	 * 验证验证码
	 */
	private void checkCode() {
		map = new HashMap<>();
		map.put("phone", mPhoneEdt.getText().toString().trim());
		map.put("checkCode", mCodeEdt.getText().toString().trim());
		
		httpTask.excutePosetRequest(ServerUrlEnum.CHECKCODE, map, false, new HttpCallBack() {

			@Override
			public void callAll() {

			}

			@Override
			public void callSuccess(String result) {
				if (result != null) {
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					// Only an accepted code moves the screen from the phone step to the password
					// step.
					if (null != httpResult && httpResult.isSuccess()) {
						mTopLy.setVisibility(View.GONE);
						mBottomLy.setVisibility(View.VISIBLE);
						// The info field is parsed as UserData. Its status, checked below, decides
						// whether the finish button logs in or registers.
						mIcCardData = Tools.getJsonParseObject(httpResult.info, UserData.class);
						//判断是否存在IC卡
						if (mIcCardData.getStatus().equals("2")) {
							hasIcCard = true;
							mIcCardHintTv.setText(mContext.getString(R.string.hint_has_ic_card));
							mPwEdt.setHint(R.string.input_pasd);
							mFinishBtn.setText(mContext.getString(R.string.login));
						} else {
							mIcCardHintTv.setText(mContext.getString(R.string.set_hint_pasd));
							mPwEdt.setHint(R.string.set_hint_pasd_detail);
							mFinishBtn.setText(mContext.getString(R.string.finish));
						}
					} else if (null != httpResult) {
						ToastUtility.showToast(mContext, httpResult.msg);
					}
				}

			}

			@Override
			public void callFiled(String result) {

			}
		});
	}

	/**
	 * 注册时存在IC卡进行登录
	 */
	private void icCardLogin() {
		map = new HashMap<>();
		// The login identifies the user by the id from checkCode rather than by phone, and sends
		// plat 1 plus the device id.
		map.put("id", mIcCardData.getId());
		map.put("password", mPwEdt.getText().toString().trim());
		map.put("plat", 1);
		map.put("imei", Tools.getDeviceId(mContext));

		httpTask.excutePosetRequest(ServerUrlEnum.LOGIN_IC, map, false, new HttpCallBack() {

			@Override
			public void callAll() {

			}

			@Override
			public void callSuccess(String result) {
				if (result != null) {
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (null != httpResult && httpResult.isSuccess()) {
						Intent intent = new Intent(mContext, MainActivity.class);
						mContext.startActivity(intent);

						// The raw info JSON is saved first so getSysUser can return it as
						// UserData. The token and trimmed password are then added, and the result
						// is saved again with the false flag.
						BaseApplication.getInstance().setSysUser(httpResult.info, true);

						UserData userData = BaseApplication.getInstance().getSysUser();
						userData.setToken(httpResult.token);
						userData.setPwd(mPwEdt.getText().toString().trim());
						BaseApplication.getInstance().setSysUser(JsonUtility.BeanToJson(userData), false);

						BaseApplication.getInstance().setLoginStatus(true);
						// Closes every activity in logActivityList, which includes this screen.
						BaseApplication.getInstance().removeActivityList(BaseApplication.logActivityList);
					} else if (null != httpResult) {
						ToastUtility.showToast(mContext, httpResult.msg);
					}
				}

			}

			@Override
			public void callFiled(String result) {

			}
		});
	}

	/**
	 * 登录
	 */
	private void login() {
		// Called only after register succeeds. It logs in with the same phone and password the
		// user just registered.
		map = new HashMap<>();
		map.put("phone", mPhoneEdt.getText().toString().trim());
		map.put("password", mPwEdt.getText().toString().trim());
		map.put("plat", 1);
		map.put("imei", Tools.getDeviceId(mContext));

		httpTask.excutePosetRequest(ServerUrlEnum.LOGIN, map, false, new HttpCallBack() {

			@Override
			public void callAll() {

			}

			@Override
			public void callSuccess(String result) {
				if (result != null) {
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (null != httpResult && httpResult.isSuccess()) {
						BaseApplication.getInstance().setSysUser(httpResult.info, true);

						UserData userData = BaseApplication.getInstance().getSysUser();
						userData.setToken(httpResult.token);
						userData.setPwd(mPwEdt.getText().toString().trim());
						BaseApplication.getInstance().setSysUser(JsonUtility.BeanToJson(userData), false);

						// Login status is set before MainActivity is started; the login-flow
						// activities are closed last.
						BaseApplication.getInstance().setLoginStatus(true);

						Intent intent = new Intent(mContext, MainActivity.class);
						mContext.startActivity(intent);

						BaseApplication.getInstance().removeActivityList(BaseApplication.logActivityList);
					} else if (null != httpResult) {
						ToastUtility.showToast(mContext, httpResult.msg);
					}
				}

			}

			@Override
			public void callFiled(String result) {

			}
		});
	}

	/**
	 * 注册
	 */
	private void register() {
		// The code is sent again with the registration request, so the server gets phone, password
		// and code together.
		map = new HashMap<>();
		map.put("phone", mPhoneEdt.getText().toString().trim());
		map.put("password", mPwEdt.getText().toString().trim());
		map.put("checkCode", mCodeEdt.getText().toString().trim());

		httpTask.excutePosetRequest(ServerUrlEnum.REG, map, false, new HttpCallBack() {

			@Override
			public void callAll() {

			}

			@Override
			public void callSuccess(String result) {
				if (result != null) {
					HttpResult httpResult = Tools.getJsonParseObject(result, HttpResult.class);
					if (null != httpResult && httpResult.isSuccess()) {
						ToastUtility.showToast(mContext, mContext.getString(R.string.register_suc));

						// A successful registration goes straight into login, so the user never
						// signs in by hand.
						login();
					} else if (null != httpResult) {
						ToastUtility.showToast(mContext, httpResult.msg);
					}
				}

			}

			@Override
			public void callFiled(String result) {

			}
		});
	}

	/**
	 * 倒计时
	 */
	public Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Each tick lowers count and shows it on the gray button. Starting from count 2,
				// the first tick shows 1 and schedules another tick a second later. The next tick
				// reaches 0, sends message 1 instead of rescheduling, and the button returns to
				// green.
				count -= 1;
				if (count == 0) {
					mHandle.sendEmptyMessage(1);
				} else {
					mHandle.sendEmptyMessageDelayed(0, 1000);
				}
				mGetCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_yuanjiao_gray));
				mGetCodeBtn.setText(mContext.getString(R.string.get_yanzhengma_angin, count));
				break;

			case 1:
				// Removes a tick that may still be queued, since message 1 can also arrive early
				// from a failed code request.
				mHandle.removeMessages(0);
				mGetCodeBtn.setEnabled(true);
				mGetCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.half_yuanjiao_green));
				mGetCodeBtn.setText(mContext.getString(R.string.get_yanzhengma));
				// Resetting count here means the next press starts a full countdown even if this
				// one was cut short.
				count = Constants.TIME_YANZHENGMA;
				break;
			}
			super.handleMessage(msg);
		}

	};
}
