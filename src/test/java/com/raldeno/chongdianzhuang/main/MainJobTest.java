package com.raldeno.chongdianzhuang.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.raldeno.chongdianzhuang.AppTestBase;
import com.raldeno.chongdianzhuang.MainActivity;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.login.LoginJobTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;

import standin.server.StandInServer;

/** The main screen's tabs, Back, and the version check. */
public class MainJobTest extends AppTestBase {

	/** Starts the app with a kept user, so the automatic login opens the main screen. */
	static MainActivity startLoggedIn() {
		BaseApplication.getInstance().setSysUser("{\"phone\":\"" + StandInServer.PHONE + "\",\"pwd\":\""
				+ StandInServer.PASSWORD + "\"}", false);
		BaseApplication.getInstance().setLoginStatus(true);
		MainActivity main = (MainActivity) LoginJobTest.start();
		// every request made so far (the version check among them) has been answered
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		return main;
	}

	/** The tab whose page is shown: pages are added to the container in the order they are first opened. */
	static int shownPage(MainActivity main) {
		ViewGroup pages = (ViewGroup) main.findViewById(R.id.inPut);
		int shown = -1;
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).isShown()) {
				// Fails when more than one page is visible at the same time.
				assertEquals("one page shown", -1, shown);
				shown = i;
			}
		}
		// -1 if no page is visible.
		return shown;
	}

	static void back(MainActivity main) {
		ShadowToast.reset();
		// Both down and up are sent because the screen may act on either; idle then runs anything
		// they posted.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsSwitchAndBackTwiceLeaves() {
		MainActivity main = startLoggedIn();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The index follows the order of first opening: main 0, class 1, mine 2. Reopening class
		// shows 1 again and adds no new page.
		assertEquals(0, shownPage(main));
		click(main, R.id.btn_class);
		assertEquals(1, shownPage(main));
		click(main, R.id.btn_mine);
		assertEquals(2, shownPage(main));
		click(main, R.id.btn_class);
		assertEquals(1, shownPage(main));

		// Back from another tab returns to the main tab and gives no toast.
		back(main);
		assertEquals(0, shownPage(main));
		assertTrue(((RadioButton) main.findViewById(R.id.btn_main)).isChecked());
		assertNull(ShadowToast.getTextOfLatestToast());
		// The second Back on the main tab only warns; the third, with no clock advanced between
		// them, finishes the screen.
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void newerVersionOffersTheUpdateAndAForcedOneExits() {
		StandInServer.setVersion(2, 0);
		MainActivity main = startLoggedIn();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否更新？", shadowOf(dialog).getMessage().toString());
		assertTrue(shadowOf(dialog).isCancelable());
		// Declining the optional update closes the dialog and leaves the app running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		StandInServer.setVersion(2, 1);
		main = startLoggedIn();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，请更新后使用", shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		// Declining the forced update finishes the main screen.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}
}
