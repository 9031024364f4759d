/*
 * One long walk through the settings screen, where each step relies on state left by the one
 * before. A 3 KB file under the cache dir must show as 3K and be gone after clearing. The Wi-Fi
 * switch must survive reopening the screen, and the about, update, developer and feedback pages
 * are visited. Log out is first dismissed with back and then confirmed, after which a new launch
 * lands on login.
 */
package com.raldeno.chongdianzhuang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.raldeno.chongdianzhuang.AppTestBase;
import com.raldeno.chongdianzhuang.LaunchApp;
import com.raldeno.chongdianzhuang.MainActivity;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.common.WebViewActivity;
import com.raldeno.chongdianzhuang.login.LoginActivity;
import com.raldeno.chongdianzhuang.utils.SMAleartDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The settings screen. */
public class SettingsJobTest extends AppTestBase {

	/** Cache size and clearing, the kept Wi-Fi-only switch, about us, version, developer, feedback, log out. */
	@Test
	public void settings() throws Exception {
		MainActivity main = Steps.mainTab(R.id.btn_mine);
		// The file sits in a subfolder, so the shown size must include nested files: 3 × 1024
		// bytes reads as 3K.
		File cached = new File(main.getCacheDir(), "img/a.bin");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[3 * 1024]);
		}
		Steps.press(main, R.id.btn_right);
		SettingActivity settings = next(main, SettingActivity.class);
		assertEquals("3K", Steps.text(settings, R.id.tv_cache));
		click(settings, R.id.ry_clear);
		waitToast(settings.getString(R.string.clear_end));
		assertEquals("0K", Steps.text(settings, R.id.tv_cache));
		assertTrue(!cached.exists());

		// Toggled once, then the screen is closed and reopened. A still-checked switch shows the
		// choice was stored rather than held only in the view.
		click(settings, R.id.toggle_wifi);
		settings.finish();
		Steps.press(main, R.id.btn_right);
		settings = next(main, SettingActivity.class);
		assertTrue(((CheckBox) settings.findViewById(R.id.toggle_wifi)).isChecked());

		click(settings, R.id.tv_aboutus);
		WebViewActivity about = next(settings, WebViewActivity.class);
		assertEquals(settings.getString(R.string.about_us), Steps.text(about, R.id.tv_title));
		click(settings, R.id.tv_update);
		waitToast(settings.getString(R.string.version_is_latest));
		click(settings, R.id.tv_developer);
		assertEquals(settings.getString(R.string.about_developer), Steps.text(next(settings, AboutDeveloprActivity.class), R.id.tv_title));

		click(settings, R.id.tv_feedback);
		FeedBackActivity feedback = next(settings, FeedBackActivity.class);
		click(feedback, R.id.btn_tijiao);
		waitToast(feedback.getString(R.string.input_feedback_content));
		type(feedback, R.id.edit_content, "希望增加更多充电站");
		click(feedback, R.id.btn_tijiao);
		waitUntil(feedback::isFinishing);

		click(settings, R.id.btn_exit);
		// Back dismisses the confirm dialog without logging out, and the dialog's static isShowing
		// flag must then be false.
		ShadowDialog.getLatestDialog().onBackPressed();
		assertFalse(SMAleartDialog.isShowing);
		click(settings, R.id.btn_exit);
		Steps.confirm();
		next(settings, LoginActivity.class);
		// Confirming logs out. Both main and settings finish, and a fresh launch opens login, so
		// the kept login was cleared.
		assertTrue(main.isFinishing() && settings.isFinishing());
		assertTrue(LaunchApp.launch() instanceof LoginActivity);
	}
}
