package com.raldeno.chongdianzhuang.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.chongdianzhuang.MainActivity;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.beanall.OrderData;
import com.raldeno.chongdianzhuang.beanall.YuYueData;
import com.raldeno.chongdianzhuang.mine.Steps;
import com.raldeno.chongdianzhuang.network.ServerUrlEnum;
import com.raldeno.chongdianzhuang.wheelview.WheelView;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/** The rules and branches jobs 6 to 11 rest on. */
public class HomeRulesTest extends HomeTestBase {

	/** The filter screen's choice of type, then of state, reloads the markers. */
	@Test
	public void filterChoiceReloadsStations() {
		MainActivity main = home();
		// Type button 3 leaves stations 1, 2 and 4.
		filter(main, R.id.radioGroup_type, 3);
		waitUntil(() -> markers(main).equals("[1, 2, 4]"));
		// Type 1 with state 3 leaves only station 5.
		filter(main, R.id.radioGroup_type, 1, R.id.radioGroup_state, 3);
		waitUntil(() -> markers(main).equals("[5]"));
		// opened without the state and type extras, leaving the state unchecked
		ActivityController<SelectSearchTypeActivity> bare = Robolectric.buildActivity(SelectSearchTypeActivity.class).setup();
		((RadioButton) bare.get().findViewById(R.id.radioGroup_type).findViewById(3)).performClick();
		// Leaving the screen applies the choice; with no state checked only the type counts,
		// giving the same stations as type 3 alone.
		bare.pause().stop();
		waitUntil(() -> markers(main).equals("[1, 2, 4]"));
	}

	/** Opens the filter screen from home, taps the choices (group id, button id pairs) and leaves it. */
	static void filter(MainActivity main, int... choices) {
		// The intent started here carries the current choices, so the filter screen opens showing
		// them.
		click(main, R.id.btn_right);
		ActivityController<SelectSearchTypeActivity> c = Robolectric.buildActivity(SelectSearchTypeActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		// Choices come in pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < choices.length; i += 2) {
			((RadioButton) c.get().findViewById(choices[i]).findViewById(choices[i + 1])).performClick();
		}
		// Pausing and stopping the screen applies the choices; it is not finished.
		c.pause().stop();
	}

	/** Ptype 1 hides fast, ptype 2 hides slow; a fast-only station books a fast pile untapped. */
	@Test
	public void stationTypeHidesTheMissingChargeKind() {
		MainActivity main = home();
		// Station 3 is slow only, station 2 fast only.
		YuYueActivity slowOnly = booking(main, "3");
		assertEquals(View.GONE, slowOnly.findViewById(R.id.ly_fast).getVisibility());
		assertEquals(View.VISIBLE, slowOnly.findViewById(R.id.ly_slow).getVisibility());
		YuYueActivity fastOnly = booking(main, "2");
		assertEquals(View.GONE, fastOnly.findViewById(R.id.ly_slow).getVisibility());
		assertEquals(View.VISIBLE, fastOnly.findViewById(R.id.ly_fast).getVisibility());
		// Nothing is tapped, yet the fast pile 1201 is booked.
		confirm(fastOnly);
		assertEquals("1201", StandInServer.bookedPile(StandInServer.PHONE));
	}

	/** Before the station data comes, booking and saving only ask to wait; keep 0 saves once, keep 1 only confirms. */
	@Test
	public void savingWaitsForDataThenSavesOnce() {
		MainActivity main = home();
		View pop = popup(main, "1");
		List<Runnable> held = new ArrayList<Runnable>();
		// AsyncTasks are held instead of run, so the station data cannot arrive yet.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		pop.findViewById(R.id.ly_yuyue).performClick();
		YuYueActivity yy = next(main, YuYueActivity.class);
		click(yy, R.id.ly_yuyue);
		assertEquals("正在获取数据，请稍候", ShadowToast.getTextOfLatestToast());
		// The booking tap opens nothing while it waits.
		assertNull(shadowOf(yy).getNextStartedActivity());
		// Reset so the next toast read comes from the save tap only.
		ShadowToast.reset();
		click(yy, R.id.ly_col);
		assertEquals("正在获取数据，请稍候", ShadowToast.getTextOfLatestToast());
		// The normal executor is restored before the held tasks run, so later tasks are not held.
		ShadowPausedAsyncTask.overrideExecutor(null);
		for (Runnable r : held) {
			AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
		}
		waitUntil(() -> text(yy, R.id.tv_address).length() > 0);
		click(yy, R.id.ly_col);
		// Keep 0: the save goes to the server once.
		waitToast("收藏成功");
		assertEquals("已收藏", text(yy, R.id.tv_col));
		click(yy, R.id.ly_col);
		// Keep 1: the tap only shows the toast and sends nothing.
		assertOnlyToast("已收藏");
		// A new booking screen reads the saved state back from the server.
		YuYueActivity again = booking(main, "1");
		assertEquals("已收藏", text(again, R.id.tv_col));
		click(again, R.id.ly_col);
		assertOnlyToast("已收藏");
	}

	/** The tap showed this toast and sent nothing that shows another. */
	static void assertOnlyToast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
		int shown = ShadowToast.shownToastCount();
		// Runs 200 ms of main-looper work, waits for replies from other threads, then runs what
		// they posted.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		ShadowLooper.idleMainLooper();
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	/** Another date on the first wheel refreshes the hours to that date's free times. */
	@Test
	public void dateChangeRefreshesTheHours() throws Exception {
		MainActivity main = home();
		YuYueActivity yy = booking(main, "1");
		click(yy, R.id.ry_time);
		View picker = HomeJobsTest.waitPicker(null);
		// The date at index 1 of the server's list, the same day as wheel item 1.
		String date = JSON.parseArray(JSON.parseObject(ask(ServerUrlEnum.SELECTOPPDATE)).getString("info")).getString(1);
		((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(1);
		// Changing the date shows a waiting dialog while that day's hours load.
		Dialog waiting = ShadowDialog.getLatestDialog();
		waitUntil(() -> !waiting.isShowing());
		picker.findViewById(R.id.btn_confirm).performClick();
		JSONObject hour = JSON.parseArray(JSON.parseObject(ask(ServerUrlEnum.SELECTOPPTIME, "sid", "1", "date", date))
				.getString("info")).getJSONObject(0);
		String minute = hour.getJSONArray("minute").getString(0);
		// A minute of "0" is shown as "00": hour 9 gives "<date> 9:00".
		assertEquals(date + " " + hour.getString("hour") + ":" + ("0".equals(minute) ? "00" : minute), text(yy, R.id.tv_time));
	}

	/** A day without free times keeps the time shown; a duration scrolled to but cancelled is not booked. */
	@Test
	public void pickersKeepWhatWasConfirmed() {
		MainActivity main = home();
		YuYueActivity yy = booking(main, "1");
		String time = text(yy, R.id.tv_time);
		click(yy, R.id.ry_time);
		View picker = HomeJobsTest.waitPicker(null);
		// All of station 1's piles go off line, so the date chosen next has no free times.
		String[] piles = {"1101", "1102", "1103"};
		for (String p : piles) {
			StandInServer.setPileOnline(p, false);
		}
		((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(1);
		Dialog waiting = ShadowDialog.getLatestDialog();
		waitUntil(() -> !waiting.isShowing());
		picker.findViewById(R.id.btn_confirm).performClick();
		// The empty day left the earlier time shown.
		assertEquals(time, text(yy, R.id.tv_time));
		for (String p : piles) {
			StandInServer.setPileOnline(p, true);
		}
		click(yy, R.id.ry_total_time);
		picker = HomeJobsTest.waitPicker(picker);
		((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(2);
		picker.findViewById(R.id.btn_cancel).performClick();
		// The scrolled 90 minutes were cancelled, so 60 are booked.
		assertEquals("60分钟", text(confirm(yy), R.id.tv_total_time));
	}

	/** A failed pull-down or pull-up of the comments stops its spinner; the failed page is asked for again. */
	@Test
	public void commentPullFailureStopsAndRetriesThePage() throws Exception {
		home();
		// Nine more comments; with the seeded ones the first page shows 10 rows and one is left
		// for the next page.
		for (int i = 0; i < 9; i++) {
			ask(ServerUrlEnum.INSERTCOMMENT, "sid", "1", "content", "好" + i, "token", StandInServer.token(StandInServer.PHONE));
		}
		View root = Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("sid", "1")).setup().get()
				.getWindow().getDecorView();
		PullToRefreshListView list = (PullToRefreshListView) root.findViewById(R.id.scrollview);
		Steps.rows(root, 10);
		offline(true);
		Steps.pullDown(root);
		// A failed pull-down must stop its spinner rather than spin on.
		waitUntil(() -> !list.isRefreshing());
		Steps.pullUp(root);
		// A failed pull-up must stop its spinner too.
		waitUntil(() -> !list.isRefreshing());
		offline(false);
		Steps.pullUp(root);
		// The page that failed is asked for again; its one row comes once, making 11.
		Steps.rows(root, 11);
	}

	/** Scans pile 1101 from home, and takes it off line before the charging screen asks for its heartbeat. */
	static ChongDianActivity chargeOnAnOfflinePile(MainActivity main) throws Exception {
		click(main, R.id.btn_charge);
		CaptureActivity capture = next(main, CaptureActivity.class);
		scan(capture, "1101");
		// The charging screen is queued but not built yet, so its first heartbeat finds the pile
		// off line.
		waitUntil(() -> shadowOf(capture).peekNextStartedActivity() != null);
		StandInServer.setPileOnline("1101", false);
		return next(capture, ChongDianActivity.class);
	}

	/** A pile that is not ready is asked again every 3 s; the fourth "not ready" gives up; a later "ready" starts charging. */
	@Test
	public void heartbeatRetriesThenGivesUpOrStarts() throws Exception {
		MainActivity main = home();
		ChongDianActivity cd = chargeOnAnOfflinePile(main);
		Dialog preparing = ShadowDialog.getLatestDialog();
		// Three "not ready" answers each schedule another try while the dialog stays.
		for (int i = 0; i < 3; i++) {
			nextBeat();
			assertTrue(preparing.isShowing());
			assertFalse(cd.isFinishing());
		}
		// The fourth answer gives up and closes the screen.
		waitToast("充电桩暂不可用，请稍后再试");
		assertTrue(cd.isFinishing());
		assertFalse(preparing.isShowing());
		click(main, R.id.btn_charge);
		ChongDianActivity again = next(main, ChongDianActivity.class);
		Dialog preparing2 = ShadowDialog.getLatestDialog();
		// The pile comes on line only after the answer scheduled the next try, so that try is the
		// one that finds it ready.
		beatAnswered();
		StandInServer.setPileOnline("1101", true);
		nextBeat();
		waitUntil(() -> !preparing2.isShowing() && text(again, R.id.tv_charge_quantity).endsWith("KWH"));
		assertFalse(again.isFinishing());
	}

	/** A heartbeat lost on the network is asked again 3 s later; a lost charge-info request closes the screen. */
	@Test
	public void lostChargeRequestsDoNotHang() throws Exception {
		MainActivity main = home();
		ChongDianActivity cd = chargeOnAnOfflinePile(main);
		Dialog preparing = ShadowDialog.getLatestDialog();
		beatAnswered();
		offline(true);
		// The lost heartbeat shows the network toast and is tried again 3 s later.
		nextBeat();
		waitToast("网络异常");
		offline(false);
		StandInServer.setPileOnline("1101", true);
		nextBeat();
		waitUntil(() -> !preparing.isShowing());
		assertFalse(cd.isFinishing());
		offline(true);
		// Built directly while offline, so its charge-info request is lost; the screen must close
		// and drop its dialog.
		ChongDianActivity lost = Robolectric.buildActivity(ChongDianActivity.class).setup().get();
		Dialog preparing2 = ShadowDialog.getLatestDialog();
		waitUntil(lost::isFinishing);
		assertFalse(preparing2.isShowing());
	}

	/** The booking detail opens without the station, and its cancel without an order does nothing. */
	@Test
	public void bookingDetailWithoutStationOrOrder() {
		home();
		YuYueData data = new YuYueData();
		// An order with only a pile code; the station data is left out.
		data.setOrder(new OrderData());
		data.getOrder().setPileCode("1101");
		YuYueSuccessActivity detail = Robolectric.buildActivity(YuYueSuccessActivity.class,
				new Intent().putExtra("yuyueData", data)).setup().get();
		assertEquals("充电桩编号：1101", text(detail, R.id.tv_pilecode));
		data.setOrder(null);
		// With no order, the cancel tap must not throw.
		click(Robolectric.buildActivity(YuYueSuccessActivity.class, new Intent().putExtra("yuyueData", data)).setup().get(),
				R.id.ly_cancel);
	}

	/** Charge status 1 (done) loads the bill; status 4 (the pile fails) stops the charge, then bills. */
	@Test
	public void chargeStatusDoneBillsAndFaultStops() throws Exception {
		MainActivity main = home();
		// With the minute length at 1 the charge ends before the next 10 s refresh; normalPiles
		// sets it back to 1000.
		StandInServer.setMinuteMillis(1);
		ChongDianActivity cd = charge(main, "1101");
		Dialog preparing = ShadowDialog.getLatestDialog();
		waitUntil(() -> !preparing.isShowing());
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		waitUntil(() -> text(cd, R.id.tv_charge_status).equals("充电结束") && text(cd, R.id.tv_charge_money).length() > 0);
		// A charge that ended by itself is billed without a stop.
		assertFalse("急停ok".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("评论", text(cd, R.id.tv_right));
		double after1 = StandInServer.balance(StandInServer.PHONE);
		assertTrue(after1 < 200);
		StandInServer.setMinuteMillis(1000);
		ChongDianActivity cd2 = charge(main, "1102");
		Dialog preparing2 = ShadowDialog.getLatestDialog();
		waitUntil(() -> !preparing2.isShowing());
		// The off-line pile reports the fault at the next refresh, and the app stops the charge.
		StandInServer.setPileOnline("1102", false);
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		waitToast("急停ok");
		waitUntil(() -> text(cd2, R.id.tv_account_balance).length() > 0);
		assertEquals(String.format("%.2f元", StandInServer.balance(StandInServer.PHONE)), text(cd2, R.id.tv_account_balance));
		// The second charge is billed on top of the first.
		assertTrue(StandInServer.balance(StandInServer.PHONE) < after1);
	}
}
