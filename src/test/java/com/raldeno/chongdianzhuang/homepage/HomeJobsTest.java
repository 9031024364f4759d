/*
 * Runs the home-screen jobs end to end on top of HomeTestBase: each test starts with home(), which
 * launches the app logged in at LAT/LON and waits for the markers, then drives screens by clicking
 * views and building each started activity with next. What reached the server is checked through
 * StandInServer's static readers (bookedPile, balance) or by posting directly with ask, so
 * assertions cover the UI and the server side. Replies that arrive asynchronously are awaited with
 * waitUntil and waitToast, while time-driven steps, such as the charging screen's refresh, are
 * driven by idling the Robolectric main looper.
 */
package com.raldeno.chongdianzhuang.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.raldeno.chongdianzhuang.MainActivity;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.wheelview.WheelView;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/** Jobs 6 to 12, each from the app's start as a user runs it. */
public class HomeJobsTest extends HomeTestBase {

	/** Nearby stations as markers; a marker's popup shows the station; its booking button books that station. */
	@Test
	public void mapMarkerOpensStationPopupAndBooking() {
		MainActivity main = home();
		// Ids are sorted before comparing, so the order the markers were drawn in does not matter.
		assertEquals("[1, 2, 3, 4, 5]", markers(main));
		View pop = popup(main, "1");
		assertEquals("泉城广场充电站", ((TextView) pop.findViewById(R.id.tv_chongdianzhan_name)).getText().toString());
		assertEquals("距离：1.23公里", ((TextView) pop.findViewById(R.id.tv_chongdianzhan_distance)).getText().toString());
		// Only the unit suffix of the fee is checked, not the amount.
		assertTrue(((TextView) pop.findViewById(R.id.tv_chongdianzhan_fee)).getText().toString().endsWith("元/度"));
		assertEquals("济南市历下区泺源大街泉城广场地下停车场",
				((TextView) pop.findViewById(R.id.tv_chongdianzhan_address)).getText().toString());
		assertEquals("空闲桩：3个", ((TextView) pop.findViewById(R.id.tv_chongdianzhan_freenum)).getText().toString());
		pop.findViewById(R.id.ly_yuyue).performClick();
		YuYueActivity yy = next(main, YuYueActivity.class);
		assertEquals("泉城广场充电站", text(yy, R.id.tv_title));
		// The title is asserted at once but the address is polled, since the address only appears
		// after the booking screen's own load finishes.
		waitUntil(() -> text(yy, R.id.tv_address).equals("济南市历下区泺源大街泉城广场地下停车场"));
	}

	/** The home charge button opens the scan screen, then the booking detail while booked, then the charging screen. */
	@Test
	public void chargeButtonFollowsTheUsersState() throws Exception {
		MainActivity main = home();
		click(main, R.id.btn_charge);
		next(main, CaptureActivity.class);
		// With no booking the button opened the scan screen; booking station 1 is what switches it
		// to the booking detail.
		YuYueSuccessActivity booked = confirm(booking(main, "1"));
		click(main, R.id.btn_charge);
		YuYueSuccessActivity detail = next(main, YuYueSuccessActivity.class);
		// The detail opened from home must show the same time as the one shown right after
		// booking.
		assertEquals(text(booked, R.id.tv_time), text(detail, R.id.tv_time));
		assertEquals("60分钟", text(detail, R.id.tv_total_time));
		assertEquals("充电桩编号：1101", text(detail, R.id.tv_pilecode));
		click(detail, R.id.ly_start);
		CaptureActivity capture = next(detail, CaptureActivity.class);
		// Scanning the booked pile 1101 starts charging, after which the home button leads to the
		// charging screen instead.
		scan(capture, "1101");
		next(capture, ChongDianActivity.class);
		click(main, R.id.btn_charge);
		next(main, ChongDianActivity.class);
	}

	/** The booking screen shows the station, takes a time and a duration, and books a pile. */
	@Test
	public void bookingTakesTimeAndDurationAndBooksAPile() throws Exception {
		MainActivity main = home();
		YuYueActivity yy = booking(main, "1");
		assertTrue(text(yy, R.id.tv_fee).endsWith("元/度"));
		assertEquals(View.VISIBLE, yy.findViewById(R.id.ly_slow).getVisibility());
		assertEquals(View.VISIBLE, yy.findViewById(R.id.ly_fast).getVisibility());
		click(yy, R.id.ry_time);
		// Null accepts any picker; the duration picker below passes this one so that the
		// still-latest time picker is not taken again.
		View picker = waitPicker(null);
		picker.findViewById(R.id.btn_confirm).performClick();
		String time = text(yy, R.id.tv_time);
		// The chosen time must read as year-month-day hour:minute, for example 2024-05-01 09:30.
		assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		click(yy, R.id.ry_total_time);
		picker = waitPicker(picker);
		((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(2);
		// Item 2 of the duration wheel confirms as 90 minutes, replacing the default 60 that the
		// other tests see.
		picker.findViewById(R.id.btn_confirm).performClick();
		assertEquals("90分钟", text(yy, R.id.tv_total_time));
		click(yy, R.id.tv_fee);
		FeeInfoActivity fee = next(yy, FeeInfoActivity.class);
		waitUntil(() -> ((ListView) fee.findViewById(R.id.fee_listview)).getCount() == 4);
		click(yy, R.id.tv_right);
		CommentListActivity comments = next(yy, CommentListActivity.class);
		waitUntil(() -> screen(comments).contains("位置方便，充电很快。"));
		// Confirming still works after the fee and comment screens were opened from the booking
		// screen.
		YuYueSuccessActivity detail = confirm(yy);
		assertEquals(time, text(detail, R.id.tv_time));
		assertEquals("90分钟", text(detail, R.id.tv_total_time));
		// The server itself must hold pile 1101 as this user's booking, not only the screen.
		assertEquals("1101", StandInServer.bookedPile(StandInServer.PHONE));
		click(main, R.id.btn_charge);
		// The home button's booking detail shows 90 minutes too, so the chosen duration was kept
		// with the booking.
		assertEquals("90分钟", text(next(main, YuYueSuccessActivity.class), R.id.tv_total_time));
	}

	/** The picker popup the booking screen shows next (another than the last one). */
	static View waitPicker(View last) {
		// A picker is the latest popup that is showing, holds a different content view than the
		// last one (compared by identity), and has the id_province wheel, which tells it apart
		// from a marker popup.
		waitUntil(() -> {
			PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return w.isShowing() && w.getContentView() != last && w.getContentView().findViewById(R.id.id_province) != null;
		});
		// The popup is read again after the wait, since the lambda cannot hand its result out.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The booking detail shows the fee table, and cancelling removes the booking from the server. */
	@Test
	public void bookingDetailShowsFeesAndCancels() {
		MainActivity main = home();
		// Booking station 4 takes its pile 1401, checked against the server below.
		YuYueSuccessActivity detail = confirm(booking(main, "4"));
		click(detail, R.id.tv_fee);
		FeeInfoActivity fee = next(detail, FeeInfoActivity.class);
		waitUntil(() -> ((ListView) fee.findViewById(R.id.fee_listview)).getCount() == 4);
		assertEquals("1401", StandInServer.bookedPile(StandInServer.PHONE));
		click(detail, R.id.ly_cancel);
		waitToast("取消预约成功");
		// After a successful cancel the detail screen closes itself, and the server no longer
		// holds a pile for the user.
		assertTrue(detail.isFinishing());
		assertNull(StandInServer.bookedPile(StandInServer.PHONE));
	}

	/** An offline pile's code is refused and scanning goes on; a working pile's code starts charging. */
	@Test
	public void scanStartsChargingOnlyOnAWorkingPile() throws Exception {
		MainActivity main = home();
		click(main, R.id.btn_charge);
		CaptureActivity capture = next(main, CaptureActivity.class);
		scan(capture, "1501");
		// Pile 1501 is refused with the offline toast, and the scan screen stays open so another
		// code can be scanned.
		waitToast("该充电桩离线，暂时不能充电");
		assertFalse(capture.isFinishing());
		scan(capture, "1101");
		next(capture, ChongDianActivity.class);
		assertTrue(capture.isFinishing());
	}

	/** Preparing, live values every 10 s, stop, the bill, and the comment that closes the screen. */
	@Test
	public void chargingShowsLiveValuesStopsBillsAndTakesAComment() throws Exception {
		MainActivity main = home();
		ChongDianActivity cd = charge(main, "1101");
		// The latest dialog right after the charging screen opens is the preparing dialog checked
		// below.
		Dialog preparing = ShadowDialog.getLatestDialog();
		assertTrue(screen(cd).contains("1101#充电桩"));
		assertEquals("充电桩准备中...", ((TextView) preparing.findViewById(R.id.vContent)).getText().toString());
		waitUntil(() -> !preparing.isShowing() && text(cd, R.id.tv_charge_quantity).endsWith("KWH"));
		String first = text(cd, R.id.tv_charge_quantity);
		// The looper is idled 9 s, real time is given for any reply to land, and the looper idled
		// again: the quantity must not change yet. One more second makes 10 s, and only then must
		// it change.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(first, text(cd, R.id.tv_charge_quantity));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitUntil(() -> !first.equals(text(cd, R.id.tv_charge_quantity)));
		click(cd, R.id.tv_right);
		// The first tv_right tap asks for confirmation; btnSure sends the stop.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		waitToast("急停ok");
		waitUntil(() -> text(cd, R.id.tv_account_balance).length() > 0);
		double balance = StandInServer.balance(StandInServer.PHONE);
		assertTrue(balance < 200);
		// The user starts with 200, so the charged money is 200 minus the server's balance, both
		// shown with two decimals; a balance of 187.5 shows "12.50元" spent and "187.50元" left.
		assertEquals(String.format("%.2f元", 200 - balance), text(cd, R.id.tv_charge_money));
		assertEquals(String.format("%.2f元", balance), text(cd, R.id.tv_account_balance));
		// After stopping, tv_right opens the comment screen instead.
		click(cd, R.id.tv_right);
		CommentActivity comment = next(cd, CommentActivity.class);
		click(comment, R.id.btn_tijiao);
		waitToast("请输入评论内容");
		((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(4);
		type(comment, R.id.edit_content, "充电顺利");
		click(comment, R.id.btn_tijiao);
		waitToast("评论成功");
		// Robolectric does not pass an activity result back by itself, so the comment screen's
		// result is handed to the charging screen, which must close on it.
		shadowOf(cd).receiveResult(comment.getIntent(), shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
		assertTrue(cd.isFinishing());
		String last = ask(ServerUrlEnum.SELECTCOMMENT, "sid", "1");
		// The server's answer holds the comment list as an escaped JSON string, hence the
		// backslashed quotes in the expected text.
		assertTrue(last, last.contains("\\\"star\\\":4,\\\"content\\\":\\\"充电顺利\\\""));
	}

	/** From the booking screen and from the booking detail, a route from here to the station is planned and navigation starts. */
	@Test
	public void routeFromBookingScreensStartsNavigation() {
		MainActivity main = home();
		YuYueActivity yy = booking(main, "1");
		routeStartsFrom(yy);
		// The same route check runs from the booking screen and again from the detail that
		// confirming it opens.
		routeStartsFrom(confirm(yy));
	}

	/** The screen's address row plans the route from the device's position to station 1 and starts navigating. */
	static void routeStartsFrom(Activity screen) {
		click(screen, R.id.ly_address);
		RoutePlanningActivity route = next(screen, RoutePlanningActivity.class);
		waitUntil(() -> AMapNavi.getInstance(route).isNaviStarted());
		AMapNaviPath path = AMapNavi.getInstance(route).getNaviPath();
		// The route starts at the device position set in home(), within 1e-4 degrees, and ends at
		// station 1.
		assertEquals(LAT, path.getStartPoint().getLatitude(), 1e-4);
		assertEquals(LON, path.getStartPoint().getLongitude(), 1e-4);
		assertEquals(36.6613, path.getEndPoint().getLatitude(), 1e-4);
		assertEquals(117.0215, path.getEndPoint().getLongitude(), 1e-4);
		// The length text must be a four-digit metre count starting with 1, that is 1000 to 1999
		// metres.
		assertTrue(text(route, R.id.tv_route_length).matches("全程约1\\d{3}米"));
	}
}
