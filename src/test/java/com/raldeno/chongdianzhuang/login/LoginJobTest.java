package com.raldeno.chongdianzhuang.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.raldeno.chongdianzhuang.AppTestBase;
import com.raldeno.chongdianzhuang.LaunchApp;
import com.raldeno.chongdianzhuang.MainActivity;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.utils.SharePreferenceManager;
import com.raldeno.chongdianzhuang.utils.Tools;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Logging in from the login screen, its checks, and the automatic login that follows on a cold start. */
public class LoginJobTest extends AppTestBase {

	/**
	 * Starts the app (LaunchApp.launch) and drops the start's leftover intents (its permission request), so that
	 * next() finds the screen the user opens afterwards.
	 */
	public static Activity start() {
		// LaunchApp.launch opens the first screen, and its permission request is left in the queue
		// of started intents.
		Activity screen = LaunchApp.launch();
		// Each call removes one queued intent, so the empty loop drains the queue and stops at the
		// first null.
		while (shadowOf(screen).getNextStartedActivity() != null) {
			// dropped
		}
		return screen;
	}

	/** A later cold start must log in by itself with what the last login kept. */
	static void coldStartLogsIn() {
		Activity screen = LaunchApp.launch();
		assertTrue(screen(screen), screen instanceof MainActivity);
	}

	/** Types into a field and presses a button; returns the toast it gives. */
	static String press(Activity a, int field, String text, int button) {
		// Cleared first, so a click that shows no toast returns null instead of an earlier toast.
		ShadowToast.reset();
		type(a, field, text);
		click(a, button);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginOpensMainAndIsKeptForTheNextStart() {
		Activity login = start();
		type(login, R.id.edt_tel, StandInServer.PHONE);
		type(login, R.id.edt_pw, StandInServer.PASSWORD);
		click(login, R.id.btn_login);
		next(login, MainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals(StandInServer.PHONE, BaseApplication.getInstance().getSysUser().getPhone());
		coldStartLogsIn();
		// the automatic login keeps the password for the start after it as well
		coldStartLogsIn();
	}

	@Test
	public void loginChecksTheFieldsShowsTheServersRefusalAndTheEyeButtonWorks() {
		Activity login = start();
		type(login, R.id.edt_pw, StandInServer.PASSWORD);
		// A single space counts as an empty phone number.
		assertEquals("请输入手机号", press(login, R.id.edt_tel, " ", R.id.btn_login));
		// Eleven digits and still refused, so the format check is more than a length check.
		assertEquals("手机号格式不正确", press(login, R.id.edt_tel, "12800000001", R.id.btn_login));
		type(login, R.id.edt_tel, StandInServer.PHONE);
		assertEquals("请输入密码", press(login, R.id.edt_pw, "", R.id.btn_login));
		// This refusal comes from the server later, so the toast is awaited rather than taken from
		// press.
		press(login, R.id.edt_pw, "1234567", R.id.btn_login);
		waitToast("密码错误");
		assertFalse(login.isFinishing());
		// A refused login must keep nothing for the next start.
		assertFalse(Tools.isLogin(new SharePreferenceManager(login)));

		// the eye button shows and hides the password
		EditText pw = (EditText) login.findViewById(R.id.edt_pw);
		assertTrue(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
		click(login, R.id.btn_show_pasd);
		assertTrue(pw.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		// 7 is the length of "1234567", so toggling puts the cursor at the end of the password.
		assertEquals(7, pw.getSelectionStart());
		click(login, R.id.btn_show_pasd);
		assertTrue(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
	}
}
