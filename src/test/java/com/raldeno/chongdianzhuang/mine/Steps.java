package com.raldeno.chongdianzhuang.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.chongdianzhuang.AppTestBase;
import com.raldeno.chongdianzhuang.LaunchApp;
import com.raldeno.chongdianzhuang.MainActivity;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.server.StandInServer;

/** What a user does on the screens of jobs 13-17, shared by their tests. */
public final class Steps {

	/**
	 * post() and the news article URLs are built on this base.
	 */
	public static final String BASE = "http://www.charging-service.example/cgpswebservice";

	private Steps() {
	}

	/** Starts the app with the seeded user kept logged in and opens the given tab of the main screen. */
	public static MainActivity mainTab(int tabId) {
		BaseApplication.getInstance().setSysUser("{\"phone\":\"" + StandInServer.PHONE + "\",\"pwd\":\""
				+ StandInServer.PASSWORD + "\"}", false);
		BaseApplication.getInstance().setLoginStatus(true);
		MainActivity main = (MainActivity) LaunchApp.launch();
		AppTestBase.click(main, tabId);
		return main;
	}

	/** The list of a pull-to-refresh screen, once it holds rows rows (header and footer not counted). */
	public static ListView rows(View root, int rows) {
		ListView lv = ((PullToRefreshListView) root.findViewById(R.id.scrollview)).getRefreshableView();
		// Minus 2 for the list's header and footer. The wait needs exactly rows, not at least.
		AppTestBase.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - 2 == rows);
		return lv;
	}

	/** Scrolls the list to its top with the finger, then pulls it down once more. */
	public static void pullDown(View root) {
		PullToRefreshListView p = (PullToRefreshListView) root.findViewById(R.id.scrollview);
		// At most 10 drags to reach the top. The last drag is the pull that triggers the refresh.
		for (int i = 0; i < 10 && p.getRefreshableView().getFirstVisiblePosition() > 0; i++) {
			drag(p, 30, 350);
		}
		drag(p, 30, 350);
	}

	/** Scrolls the list to its end with the finger, then pulls it up once more. */
	public static void pullUp(View root) {
		PullToRefreshListView p = (PullToRefreshListView) root.findViewById(R.id.scrollview);
		ListView lv = p.getRefreshableView();
		// getCount() - 1 is the footer, so this stops once the footer is visible.
		for (int i = 0; i < 10 && lv.getLastVisiblePosition() < lv.getAdapter().getCount() - 1; i++) {
			drag(p, 350, 30);
		}
		drag(p, 350, 30);
	}

	/** A finger drag from y0 to y1 in small steps. */
	public static void drag(View v, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 40; i++) {
			// 40 moves 10 ms apart. From 30 to 350 that is 8 px per step, then the up at 420 ms.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 40, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, y1, 0));
		// Lets the listeners' posted work run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps list row i (0 = first data row). */
	public static void tapRow(ListView lv, int i) {
		int pos = i + lv.getHeaderViewsCount();
		// getChildAt takes a position among the visible children, so the row must be on screen or
		// this fails on null.
		lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, lv.getItemIdAtPosition(pos));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Swipes list row i left, as a finger does, and presses the delete button it shows; then confirms. */
	public static void swipeDelete(ListView lv, int i) {
		View row = lv.getChildAt(i + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
		long t = SystemClock.uptimeMillis();
		// Starts 20 px from the right edge. 20 moves of 10 px make a 200 px swipe left.
		float y = row.getHeight() / 2f, x0 = row.getWidth() - 20;
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		for (int k = 1; k <= 20; k++) {
			row.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x0 - k * 10, y, 0));
		}
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x0 - 200, y, 0));
		View delete = row.findViewById(R.id.delete);
		// The delete button only shows after the swipe.
		assertTrue(delete.isShown());
		delete.performClick();
		confirm();
	}

	/** The intent from started for a result (waits for it). */
	public static Intent startedForResult(Activity from) {
		ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
		// A plain start records requestCode -1. Permission requests are also recorded as started
		// for a result, so both are passed over.
		AppTestBase.waitUntil(() -> (r[0] = shadowOf(from).getNextStartedActivityForResult()) != null && r[0].requestCode >= 0
				&& !"android.content.pm.action.REQUEST_PERMISSIONS".equals(r[0].intent.getAction()));
		return r[0].intent;
	}

	/** Brings up the activity from started for a result; [0] is the activity, [1] the intent it was started with. */
	public static Object[] forResult(Activity from, Class<? extends Activity> type) {
		Intent started = startedForResult(from);
		assertTrue(started.getComponent().getClassName().equals(type.getName()));
		// Robolectric only records the start, so the activity is built from that intent.
		return new Object[] {Robolectric.buildActivity(type, started).setup().get(), started};
	}

	/** Waits for the activity to finish and hands its result back to from, as Android does. */
	public static void returnResult(Activity from, Object[] started) {
		Activity to = (Activity) started[0];
		AppTestBase.waitUntil(to::isFinishing);
		// Result code and intent go to from under the recorded request, as Android would deliver
		// them.
		shadowOf(from).receiveResult((Intent) started[1], shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the confirm button of the alert dialog on screen. */
	public static void confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Needs a dialog with the app's btnSure button on screen.
		d.findViewById(R.id.btnSure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Posts a form to the stand-in server, as another client would; returns the reply. */
	public static String post(String path, String... kv) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2) {
				// Values are URL-encoded but keys are not. kv must hold pairs: an odd count fails
				// here.
				form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream os = c.getOutputStream()) {
				os.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			return new String(read(c.getInputStream()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Every failure, including an HTTP error status, becomes unchecked, so callers need no
			// throws clause.
			throw new IllegalStateException(e);
		}
	}

	public static byte[] read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// read gives -1 at the end of the stream. The loop reads it all, then closes it.
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}

	/** The view with this id that is on screen (hidden tabs of the main screen hold the same ids). */
	public static View shown(View v, int id) {
		// Depth first, so the first shown match wins. null when none, which makes press() fail.
		if (v.getId() == id && v.isShown()) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View f = shown(((android.view.ViewGroup) v).getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Presses the view with this id that is on screen. */
	public static void press(Activity a, int id) {
		shown(a.getWindow().getDecorView(), id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the view with this id. */
	public static String text(Activity a, int id) {
		// The view must be a TextView.
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}
}
