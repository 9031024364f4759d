package com.raldeno.chongdianzhuang;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Runs the app under Robolectric against the stand-in server, and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startServer() {
		StandInServer.start();
		// Each test starts with a running server in its initial state and with the network on.
		StandInServer.reset();
		offline(false);
	}

	/** Makes every request fail as with no network (true: the proxy points at a closed port), or reach the stand-in server again. */
	public static void offline(boolean off) {
		// Port 1 refuses connections, so requests fail as with no network; this only works while
		// the app's HTTP client follows http.proxyPort.
		System.setProperty("http.proxyPort", off ? "1" : String.valueOf(StandInServer.start().port()));
	}

	/** Runs the main looper (and the clock) until the condition holds; HTTP replies arrive from worker threads. */
	public static void waitUntil(BooleanSupplier condition) {
		// Up to 15 s of wall time; each round moves the looper clock by 50 ms and sleeps 20 ms so
		// worker threads can post their replies.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// A final idle runs whatever was posted when the condition became true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the activity to start another one and brings that one up. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		final Intent[] started = new Intent[1];
		// intents that name no screen (such as a permission request) are passed over
		waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
		// The first intent that names a screen must be the expected class.
		if (!type.getName().equals(started[0].getComponent().getClassName())) {
			fail("expected " + type.getName() + " but got " + started[0].getComponent().getClassName());
		}
		// setup() takes the new activity through create, start and resume.
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	public static void waitToast(String text) {
		// Only the latest toast is compared, so a matching toast followed by another one is
		// missed.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		assertNotNull(v);
		v.performClick();
		// Idling runs whatever the click posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The visible texts of the screen, one per line. */
	public static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder(activity.getClass().getName()).append('\n');
		texts(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		// Views that are not visible are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty field is listed by its hint instead.
			CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
			if (s != null && s.length() > 0) {
				sb.append("  ").append(s).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
