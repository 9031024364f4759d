package com.raldeno.chongdianzhuang.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.raldeno.chongdianzhuang.AppTestBase;
import com.raldeno.chongdianzhuang.LaunchApp;
import com.raldeno.chongdianzhuang.MainActivity;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.baseClass.BaseApplication;
import com.raldeno.chongdianzhuang.network.HttpUtil;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.zbar.lib.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

import de.greenrobot.event.EventBus;
import standin.server.StandInServer;

/** Starts the app logged in at a position near the seeded stations, and walks its home screens. */
abstract class HomeTestBase extends AppTestBase {
	/**
	 * About 1.23 km from station 1 at 36.6613, 117.0215.
	 */
	static final double LAT = 36.67, LON = 117.03;

	/** Screens of earlier tests stay registered on the default bus; each test gets a fresh one. */
	@Before
	public void freshBus() throws Exception {
		// Clears the static default instance, so the next EventBus.getDefault() builds a new bus
		// without older screens on it.
		Field f = EventBus.class.getDeclaredField("defaultInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@After
	public void normalPiles() {
		// Tests that shorten the minute would otherwise leave the next test with fast charges.
		StandInServer.setMinuteMillis(1000);
	}

	/** The main screen of a logged-in user whose device allows location and camera, with the stations drawn. */
	static MainActivity home() {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before launch, so the home screen asks for nothing.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(LAT);
		loc.setLongitude(LON);
		// The app takes the position from the last known GPS location.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
		BaseApplication.getInstance().setSysUser("{\"phone\":\"" + StandInServer.PHONE + "\",\"pwd\":\""
				+ StandInServer.PASSWORD + "\"}", false);
		BaseApplication.getInstance().setLoginStatus(true);
		// A logged-in start ends on MainActivity; any other screen throws ClassCastException here.
		MainActivity main = (MainActivity) LaunchApp.launch();
		// Markers are child views of the map view; any child means the stations are drawn.
		waitUntil(() -> map(main).getChildCount() > 0);
		return main;
	}

	static ViewGroup map(Activity main) {
		return (ViewGroup) main.findViewById(R.id.map_view);
	}

	/** Station ids of the markers on the map, sorted. */
	static String markers(Activity main) {
		String[] ids = new String[map(main).getChildCount()];
		for (int i = 0; i < ids.length; i++) {
			// The content description holds the station id; a missing one becomes "null".
			ids[i] = String.valueOf(map(main).getChildAt(i).getContentDescription());
		}
		// Sorted as strings, so "10" would come before "2".
		Arrays.sort(ids);
		return Arrays.toString(ids);
	}

	/** Taps the station's marker; returns its popup once filled in. */
	static View popup(Activity main, String sid) {
		for (int i = 0; i < map(main).getChildCount(); i++) {
			// Every marker with this id is tapped; the popup read next is the latest one shown.
			if (sid.equals(map(main).getChildAt(i).getContentDescription())) {
				map(main).getChildAt(i).performClick();
			}
		}
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup's fields are filled in after the tap.
		waitUntil(() -> ((TextView) pop.findViewById(R.id.tv_chongdianzhan_name)).length() > 0);
		return pop;
	}

	/** Books from the station's popup: the booking screen with the station data shown. */
	static YuYueActivity booking(Activity main, String sid) {
		popup(main, sid).findViewById(R.id.ly_yuyue).performClick();
		YuYueActivity yy = next(main, YuYueActivity.class);
		waitUntil(() -> text(yy, R.id.tv_address).length() > 0);
		return yy;
	}

	/** Confirms the booking: the booking detail. */
	static YuYueSuccessActivity confirm(YuYueActivity yy) {
		click(yy, R.id.ly_yuyue);
		return next(yy, YuYueSuccessActivity.class);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The camera shows the scan screen a QR code of this text (a 640x480 NV21 preview frame). */
	static void scan(CaptureActivity capture, String code) throws WriterException {
		// The 400x400 code sits in the middle of the 640x480 frame: x 120 to 519, y 40 to 439.
		BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 400, 400);
		// NV21 is a 640*480 luma plane plus half as much chroma: 460800 bytes.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// Chroma 128 carries no colour; only the luma bytes are set after this.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < 480; y++) {
			for (int x = 0; x < 640; x++) {
				boolean dark = x >= 120 && x < 520 && y >= 40 && y < 440 && qr.get(x - 120, y - 40);
				frame[y * 640 + x] = dark ? 0 : (byte) 255;
			}
		}
		// No camera object is passed; the frame alone is decoded.
		capture.onPreviewFrame(frame, null);
	}

	/** From the home charge button (no booking, not charging) through the scan of the pile to the charging screen. */
	static ChongDianActivity charge(MainActivity main, String pile) throws WriterException {
		click(main, R.id.btn_charge);
		CaptureActivity capture = next(main, CaptureActivity.class);
		scan(capture, pile);
		return next(capture, ChongDianActivity.class);
	}

	/** Waits until the pile's "not ready" answer has scheduled the next try. */
	static void beatAnswered() {
		// A task due after now means the answer has scheduled the next try.
		waitUntil(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
	}

	/** Waits for the "not ready" answer, then lets the 3 s to the next try pass. */
	static void nextBeat() {
		beatAnswered();
		// The next try is scheduled 3 s after the answer.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
	}

	/** Asks the server directly (what the app sent is read back this way). */
	static String ask(ServerUrlEnum url, String... kv) throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		// Arguments are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return HttpUtil.sendPOSTForString(url.getMethod(), p, "UTF-8");
	}
}
