package com.raldeno.chongdianzhuang.login;

import static com.raldeno.chongdianzhuang.login.LoginJobTest.coldStartLogsIn;
import static com.raldeno.chongdianzhuang.login.LoginJobTest.press;
import static com.raldeno.chongdianzhuang.login.LoginJobTest.start;
import static com.raldeno.chongdianzhuang.login.RegisterJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.raldeno.chongdianzhuang.AppTestBase;
import com.raldeno.chongdianzhuang.LaunchApp;
import com.raldeno.chongdianzhuang.MainActivity;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.mine.SettingActivity;
import com.raldeno.chongdianzhuang.utils.SharePreferenceManager;
import com.raldeno.chongdianzhuang.utils.Tools;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** The forgotten password from the login screen, and the password change and log out in settings. */
public class PasswordJobTest extends AppTestBase {

	/** The shown view with this id (fragments hidden on other tabs carry the same ids). */
	public static View shown(View v, int id) {
		// The root is tested before its children; isShown is false while any ancestor is hidden,
		// so a view with the same id inside a hidden tab's fragment is passed over.
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		// The instanceof test sits in the loop condition, so a leaf view ends the loop before any
		// cast; the first match in child order wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Gets the SMS code and types it in. */
	static void getCode(Activity a) {
		// The phone is read back from edt_tel, so that field must be filled before this is called.
		click(a, R.id.btn_obtaincode);
		type(a, R.id.edt_code, RegisterJobTest.sms(text(a, R.id.edt_tel)));
	}

	@Test
	public void forgottenPasswordSetsANewOneAndLogsIn() {
		Activity login = start();
		click(login, R.id.tv_forget_pasd);
		ModifyPasdActivity modify = next(login, ModifyPasdActivity.class);
		// The title tells which mode the shared screen opened in; settings opens the same screen
		// with a different title.
		assertEquals("忘记密码", text(modify, R.id.tv_title));
		type(modify, R.id.edt_tel, StandInServer.PHONE);
		getCode(modify);
		type(modify, R.id.edt_pw, "newpass1");
		click(modify, R.id.btn_next);
		waitToast("密码修改成功");
		// Success moves on to the main screen and also finishes the login screen that sits
		// underneath.
		next(modify, MainActivity.class);
		assertTrue(login.isFinishing());
		coldStartLogsIn();
	}

	@Test
	public void forgottenPasswordChecksTheFieldsAndTheCode() {
		Activity login = start();
		click(login, R.id.tv_forget_pasd);
		ModifyPasdActivity modify = next(login, ModifyPasdActivity.class);
		// Code and password are filled first, so each press below fails only on the field it
		// changes. The checks come in order: empty phone, phone format, unregistered phone, empty
		// code, empty password, password length, wrong code.
		type(modify, R.id.edt_code, "123456");
		type(modify, R.id.edt_pw, "newpass1");
		assertEquals("请输入手机号", press(modify, R.id.edt_tel, "", R.id.btn_next));
		// Ten digits, one short, fails the format check before any request is made.
		assertEquals("手机号格式不正确", press(modify, R.id.edt_tel, "1380000000", R.id.btn_next));
		// Passes the local checks, but the server refuses an unknown phone; that toast arrives
		// later, hence waitToast instead of press's return value.
		press(modify, R.id.edt_tel, "13700000008", R.id.btn_next);
		waitToast("该手机号未注册");
		type(modify, R.id.edt_tel, StandInServer.PHONE);
		assertEquals("请输入验证码", press(modify, R.id.edt_code, "", R.id.btn_next));
		getCode(modify);
		String code = text(modify, R.id.edt_code);
		assertEquals("请输入密码", press(modify, R.id.edt_pw, "", R.id.btn_next));
		assertEquals("密码长度为6-20位", press(modify, R.id.edt_pw, "12345", R.id.btn_next));
		type(modify, R.id.edt_pw, "newpass1");
		// Picks a six-digit code that surely differs from the real one: 111111 if the real code is
		// 000000, and 000000 otherwise.
		press(modify, R.id.edt_code, code.equals("000000") ? "111111" : "000000", R.id.btn_next);
		waitToast("验证码错误");
		assertFalse(Tools.isLogin(new SharePreferenceManager(modify)));
	}

	@Test
	public void settingsChangesThePasswordForTheNextLoginAndLogsOut() {
		// With a kept user and a true login status, start() lands on the main screen through the
		// automatic login.
		BaseApplication.getInstance().setSysUser("{\"phone\":\"" + StandInServer.PHONE + "\",\"pwd\":\""
				+ StandInServer.PASSWORD + "\"}", false);
		BaseApplication.getInstance().setLoginStatus(true);
		Activity main = start();
		click(main, R.id.btn_mine);
		// Several tabs carry a btn_right, so shown() picks the one on the mine tab, which is
		// visible.
		shown(main.getWindow().getDecorView(), R.id.btn_right).performClick();
		SettingActivity settings = next(main, SettingActivity.class);
		click(settings, R.id.tv_modify_pasd);
		ModifyPasdActivity modify = next(settings, ModifyPasdActivity.class);
		assertEquals("修改密码", text(modify, R.id.tv_title));
		// In change mode the phone comes from the logged-in user, and the field is disabled.
		assertEquals(StandInServer.PHONE, text(modify, R.id.edt_tel));
		assertFalse(modify.findViewById(R.id.edt_tel).isEnabled());
		getCode(modify);
		type(modify, R.id.edt_pw, "changed1");
		click(modify, R.id.btn_next);
		// This path only finishes the screen and gives no next activity to wait for; the request
		// is asynchronous, so the finish is polled.
		waitUntil(modify::isFinishing);
		assertEquals("changed1", BaseApplication.getInstance().getSysUser().getPwd());
		coldStartLogsIn();

		// log out: back to the login screen, and the next start stays there
		click(settings, R.id.btn_exit);
		// Log out asks for confirmation in a dialog before anything happens.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		next(settings, LoginActivity.class);
		assertTrue(main.isFinishing());
		assertFalse(Tools.isLogin(new SharePreferenceManager(settings)));
		// Once logged out, a cold start stays on the login screen instead of logging in.
		assertTrue(LaunchApp.launch() instanceof LoginActivity);
	}
}
