package com.raldeno.chongdianzhuang.login;

import static com.raldeno.chongdianzhuang.login.LoginJobTest.coldStartLogsIn;
import static com.raldeno.chongdianzhuang.login.LoginJobTest.press;
import static com.raldeno.chongdianzhuang.login.LoginJobTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.raldeno.chongdianzhuang.AppTestBase;
import com.raldeno.chongdianzhuang.MainActivity;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.common.WebViewActivity;

import org.junit.Test;

import java.time.Duration;

import standin.server.StandInServer;

/** Registering with an SMS code, the IC-card holder's card login, and the declaration page. */
public class RegisterJobTest extends AppTestBase {

	/** From the start: login screen, then "register". */
	static RegistActivity openRegister() {
		// Starting also clears the leftover intents, so next() finds the register screen and not
		// the permission request.
		Activity login = start();
		click(login, R.id.tv_reg);
		return next(login, RegistActivity.class);
	}

	/**
	 * Works for any TextView, including EditText and Button; any other view type throws
	 * ClassCastException.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types the phone, gets the code, types in what the SMS says and presses "next". */
	static void phoneAndCode(Activity a, String phone) {
		type(a, R.id.edt_tel, phone);
		click(a, R.id.btn_obtaincode);
		type(a, R.id.edt_code, sms(phone));
		// Only presses next; callers wait for ly_next themselves, because the server checks the
		// code asynchronously.
		click(a, R.id.btn_next);
	}

	/** Waits for the SMS with the code sent to the phone. */
	static String sms(String phone) {
		// The SMS is sent in the background, so the server is polled until it has recorded one for
		// this phone, then read once more for the value.
		waitUntil(() -> StandInServer.sms(phone) != null);
		return StandInServer.sms(phone);
	}

	@Test
	public void registerCreatesTheAccountAndLogsIn() {
		RegistActivity reg = openRegister();
		click(reg, R.id.tv_shengming);
		WebViewActivity page = next(reg, WebViewActivity.class);
		assertEquals("用户协议", text(page, R.id.tv_title));
		// The WebView is the first child of the first child of webView_layout, so this depends on
		// that layout's nesting.
		WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.webView_layout)).getChildAt(0)).getChildAt(0);
		// Only the path suffix is compared, which leaves the base address out of the check.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/cgpswebservice/aboutus/selectDeclare.do"));

		phoneAndCode(reg, "13700000009");
		// ly_next becomes visible only after the server has accepted the code.
		waitUntil(() -> reg.findViewById(R.id.ly_next).getVisibility() == View.VISIBLE);
		assertEquals("请设置登录密码", text(reg, R.id.tv_ic_hint));
		type(reg, R.id.edt_pw, "abc12345");
		click(reg, R.id.btn_finish);
		waitToast("注册成功");
		next(reg, MainActivity.class);
		assertTrue(reg.isFinishing());
		coldStartLogsIn();
	}

	@Test
	public void registerChecksTheCodeAndThePasswordLength() {
		RegistActivity reg = openRegister();
		// An empty phone is refused locally, so press returns the toast at once.
		assertEquals("请输入手机号", press(reg, R.id.edt_tel, "", R.id.btn_obtaincode));
		assertEquals("手机号格式不正确", press(reg, R.id.edt_tel, "1370000000", R.id.btn_obtaincode));
		// Even with a valid phone, next refuses to run until a code is typed.
		assertEquals("请输入验证码", press(reg, R.id.edt_tel, "13700000009", R.id.btn_next));
		type(reg, R.id.edt_tel, "13700000009");
		click(reg, R.id.btn_obtaincode);
		String code = sms("13700000009");
		// The same trick of a code that surely differs from the real one: 111111 against 000000,
		// else 000000.
		press(reg, R.id.edt_code, code.equals("000000") ? "111111" : "000000", R.id.btn_next);
		waitToast("验证码错误");
		// After a wrong code the password part stays GONE.
		assertEquals(View.GONE, reg.findViewById(R.id.ly_next).getVisibility());

		type(reg, R.id.edt_code, code);
		click(reg, R.id.btn_next);
		waitUntil(() -> reg.findViewById(R.id.ly_next).getVisibility() == View.VISIBLE);
		// A single space gets the empty-password prompt and not the length message.
		assertEquals("请设置登录密码", press(reg, R.id.edt_pw, " ", R.id.btn_finish));
		// Five characters, and on the next line twenty-one, both fall outside the allowed range of
		// 6 to 20.
		assertEquals("密码长度为6-20位", press(reg, R.id.edt_pw, "12345", R.id.btn_finish));
		assertEquals("密码长度为6-20位", press(reg, R.id.edt_pw, "123456789012345678901", R.id.btn_finish));
		assertFalse(reg.isFinishing());
	}

	@Test
	public void getCodeCountsDownSixtySecondsAndResetsOnFailure() throws Exception {
		RegistActivity reg = openRegister();
		Button get = (Button) reg.findViewById(R.id.btn_obtaincode);
		type(reg, R.id.edt_tel, "13700000009");
		click(reg, R.id.btn_obtaincode);
		// The label reads 59 straight after the click, before the looper has been idled.
		assertEquals("59秒后重新获取", get.getText().toString());
		assertFalse(get.isEnabled());
		sms("13700000009");
		// A real second gives the background reply time to arrive, and idle then runs whatever it
		// posted; the code field must still be empty afterwards.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the code comes only by SMS", "", text(reg, R.id.edt_code));
		// 58 more seconds of looper time leave the button disabled; 2 more, 60 in total, re-enable
		// it and restore the label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
		assertFalse(get.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(get.isEnabled());
		assertEquals("获取验证码", get.getText().toString());

		// without a network the request fails at once and the button is free again
		ConnectivityManager cm = (ConnectivityManager) reg.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline to the app.
		shadowOf(cm).setActiveNetworkInfo(null);
		click(reg, R.id.btn_obtaincode);
		// Checked without idling: the failure releases the button within the click itself.
		assertTrue(get.isEnabled());
		assertEquals("获取验证码", get.getText().toString());
	}

	@Test
	public void icCardHolderLogsInWithTheCardPassword() {
		RegistActivity reg = openRegister();
		// The server reports this phone as bound to an IC card, so the second step changes its
		// hint and its button label to login.
		phoneAndCode(reg, StandInServer.IC_PHONE);
		waitUntil(() -> reg.findViewById(R.id.ly_next).getVisibility() == View.VISIBLE);
		assertEquals("该手机号已绑定IC卡，请输入IC卡密码登录", text(reg, R.id.tv_ic_hint));
		assertEquals("登录", text(reg, R.id.btn_finish));
		assertEquals("请输入密码", press(reg, R.id.edt_pw, "", R.id.btn_finish));
		// The wrong card password is refused by the server, so its toast is awaited rather than
		// returned.
		press(reg, R.id.edt_pw, "123", R.id.btn_finish);
		waitToast("密码错误");
		press(reg, R.id.edt_pw, StandInServer.IC_PASSWORD, R.id.btn_finish);
		next(reg, MainActivity.class);
		assertTrue(reg.isFinishing());
		coldStartLogsIn();
	}
}
