package com.raldeno.chongdianzhuang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldeno.chongdianzhuang.AppTestBase;
import com.raldeno.chongdianzhuang.MainActivity;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.beanall.CollectListData;
import com.raldeno.chongdianzhuang.beanall.MessageListData;
import com.raldeno.chongdianzhuang.beanall.TransactionListData;
import com.raldeno.chongdianzhuang.homepage.YuYueActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Transactions, favourites and messages of the mine tab. */
public class ListsJobTest extends AppTestBase {

	@After
	public void realMinutes() {
		StandInServer.setMinuteMillis(1000);
	}

	/**
	 * Adapter positions count the header views first, so data row 0 sits at getHeaderViewsCount().
	 */
	private static Object row(ListView lv, int i) {
		return lv.getAdapter().getItem(i + lv.getHeaderViewsCount());
	}

	private static String listOnServer(String path, String token) {
		// The info field is itself a JSON string and is parsed a second time; only the first page
		// of up to 10 items is read, then serialised so that callers can use contains.
		return JSON.parseObject(JSON.parseObject(Steps.post(path, "token", token, "pageIndex", "0", "pageSize", "10"))
				.getString("info")).getJSONArray("listItems").toJSONString();
	}

	/** A charge finished on pile 1201 is the newest transaction; favourites and messages open their row and delete the swiped one. */
	@Test
	public void transactionsFavouritesMessages() {
		String token = StandInServer.token(StandInServer.PHONE);
		// A 5 ms minute lets the charge started on pile 1201 end within the wait below.
		StandInServer.setMinuteMillis(5);
		String sn = JSON.parseObject(JSON.parseObject(Steps.post("/charge/selectCG.do", "token", token, "code", "1201"))
				.getString("info")).getString("transactionSn");
		// Polls the transaction until its status is 1, the state the list check depends on.
		waitUntil(() -> JSON.parseObject(Steps.post("/transaction/selectTrans.do", "token", token, "transactionSn", sn))
				.getIntValue("status") == 1);
		// Stations 1, 2 and 3 are kept in that order.
		for (String sid : new String[] {"1", "2", "3"}) {
			Steps.post("/keep/insertKeep.do", "token", token, "station", sid);
		}

		MainActivity main = Steps.mainTab(R.id.btn_mine);
		Steps.press(main, R.id.tv_transaction_history);
		TransactionRecordActivity trans = next(main, TransactionRecordActivity.class);
		ListView lv = Steps.rows(trans.getWindow().getDecorView(), 2);
		assertEquals("舜华路充电站", ((TransactionListData) row(lv, 0)).getName());
		assertTrue(screen(trans).contains("舜华路充电站"));

		Steps.press(main, R.id.tv_col);
		MyCollectionActivity col = next(main, MyCollectionActivity.class);
		lv = Steps.rows(col.getWindow().getDecorView(), 3);
		assertEquals("燕山立交充电站", ((CollectListData) row(lv, 0)).getStationName());
		Steps.tapRow(lv, 0);
		YuYueActivity booking = next(col, YuYueActivity.class);
		// Row 0 opens station 3, the one kept last, so the favourites list shows the newest first.
		assertEquals("3", booking.getIntent().getStringExtra("sid"));
		// Swiping row 1 removes station 2; station 3 and station 1 stay on the screen and on the
		// server.
		Steps.swipeDelete(lv, 1);
		waitToast(col.getString(R.string.del_suc));
		Steps.rows(col.getWindow().getDecorView(), 2);
		assertEquals("燕山立交充电站", ((CollectListData) row(lv, 0)).getStationName());
		assertEquals("泉城广场充电站", ((CollectListData) row(lv, 1)).getStationName());
		String keeps = listOnServer("/keep/select.do", token);
		assertTrue(keeps.contains("燕山立交充电站") && keeps.contains("泉城广场充电站") && !keeps.contains("舜华路充电站"));

		Steps.press(main, R.id.tv_message);
		MyMessageActivity msgs = next(main, MyMessageActivity.class);
		lv = Steps.rows(msgs.getWindow().getDecorView(), 3);
		Steps.tapRow(lv, 0);
		MyMessageInfoActivity info = next(msgs, MyMessageInfoActivity.class);
		assertTrue(Steps.text(info, R.id.tv_content).contains("舜华路充电站"));
		// After the swipe, the old row 2 moves up to row 1, and the deleted message is gone from
		// the server's list as well.
		Steps.swipeDelete(lv, 1);
		waitToast(msgs.getString(R.string.del_suc));
		Steps.rows(msgs.getWindow().getDecorView(), 2);
		assertEquals("充电完成", ((MessageListData) row(lv, 1)).getTitle());
		assertTrue(!listOnServer("/message/selectMessage.do", token).contains("余额提醒"));
	}

	/** With no network a pull down says so and stops refreshing, on each list of the mine tab. */
	@Test
	public void failedRefreshStops() {
		// One favourite gives the favourites list a row to wait for before it is refreshed.
		Steps.post("/keep/insertKeep.do", "token", StandInServer.token(StandInServer.PHONE), "station", "1");
		MainActivity main = Steps.mainTab(R.id.btn_mine);
		Steps.press(main, R.id.tv_transaction_history);
		pullDownOffline(next(main, TransactionRecordActivity.class), 1);
		Steps.press(main, R.id.tv_col);
		pullDownOffline(next(main, MyCollectionActivity.class), 1);
		Steps.press(main, R.id.tv_message);
		pullDownOffline(next(main, MyMessageActivity.class), 2);
		// The recharge history is built directly, since the tab gives no route to it here.
		pullDownOffline(Robolectric.buildActivity(ReChangeHistoryActivity.class).setup().get(), 1);
	}

	private static void pullDownOffline(Activity a, int rows) {
		View root = a.getWindow().getDecorView();
		Steps.rows(root, rows);
		// Going offline only after the rows have loaded makes the pull down itself the request
		// that fails.
		offline(true);
		// Reset so that waitToast can only match a toast raised by this pull down.
		ShadowToast.reset();
		Steps.pullDown(root);
		waitToast("网络异常");
		assertTrue(!((PullToRefreshListView) root.findViewById(R.id.scrollview)).isRefreshing());
		// Back online so the next list can load.
		offline(false);
	}
}
