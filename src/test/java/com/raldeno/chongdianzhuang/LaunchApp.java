package com.raldeno.chongdianzhuang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The start command (see README): starts the stand-in server, launches AppStartActivity, lets the user grant the
 * call-phone permission, and prints the screen the app comes to.
 */
public class LaunchApp extends AppTestBase {

	/** Starts the app as the launcher does and returns the screen it comes to. */
	public static Activity launch() {
		// The launcher's MAIN/LAUNCHER intent is used, so the start screen gets the same intent a
		// user's tap would give it.
		AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// Runs up to 1 s of posted main-looper work, including the permission request read on the
		// next line; without it that request would be missing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
		// The result has one entry, granted, so the start screen goes on as if the user allowed
		// it.
		start.onRequestPermissionsResult(23, asked, new int[]{PackageManager.PERMISSION_GRANTED});
		Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so it is kept in the array; it
		// must name a component, because the class is loaded from it.
		waitUntil(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null && next[0].getComponent() != null);
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
			// The next screen is built with the started intent, so it gets that intent's extras.
			return Robolectric.buildActivity(type, next[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void run() {
		Activity screen = launch();
		// Lets the new screen's own posted work run before the screen is printed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println(screen(screen));
	}
}
