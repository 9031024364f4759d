/*
 * Tests where the start screen leads, using LaunchApp.launch, which plays the launcher start,
 * grants the asked permission and builds whichever screen the start screen opens next. keepUser
 * saves a user in BaseApplication and marks it logged in before launch, so the start screen tries
 * an automatic login against StandInServer: the right password reaches MainActivity with a token,
 * and a wrong one falls back to LoginActivity.
 */
package com.raldeno.chongdianzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The start screen sends a logged-out user to login, and logs a kept user in by itself. */
public class StartJobTest extends AppTestBase {

	/**
	 * The JSON is built by plain concatenation, so a phone or password holding a quote or
	 * backslash would make the saved user unreadable.
	 */
	static void keepUser(String phone, String password) {
		BaseApplication.getInstance().setSysUser("{\"phone\":\"" + phone + "\",\"pwd\":\"" + password + "\"}", false);
		BaseApplication.getInstance().setLoginStatus(true);
	}

	@Test
	public void loggedOutStartOpensLogin() {
		Activity screen = LaunchApp.launch();
		assertTrue(screen instanceof LoginActivity);
	}

	@Test
	public void keptUserLogsInByItself() {
		keepUser(StandInServer.PHONE, StandInServer.PASSWORD);
		Activity screen = LaunchApp.launch();
		assertTrue(screen instanceof MainActivity);
		assertNotNull(BaseApplication.getInstance().getSysUser().getToken());
	}

	@Test
	public void failedAutomaticLoginOpensLogin() {
		keepUser(StandInServer.PHONE, "wrong");
		Activity screen = LaunchApp.launch();
		assertTrue(screen instanceof LoginActivity);
	}

	@Test
	public void cancelledPermissionRequestStillLeadsOn() {
		AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		// Empty arrays are what a dismissed permission dialog returns: no permission and no
		// result, which the screen must treat as refused.
		start.onRequestPermissionsResult(23, new String[0], new int[0]);
		assertEquals("没有此权限不能使用该应用", ShadowToast.getTextOfLatestToast());
		next(start, LoginActivity.class);
	}
}
