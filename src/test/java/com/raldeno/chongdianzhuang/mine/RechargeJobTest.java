/*
 * Drives the recharge screen through Robolectric. Each test opens it from the mine tab and waits
 * for the four amounts the server supplies. It then exercises the pay answers, the invoice popup
 * form or the history list, and checks results against replies fetched with Steps.post.
 * WXAPIFactory and PayTask each hold a static paid flag, so unpaid() resets both after every test,
 * and a test that needs success sets a flag just before paying. WeChat answers arrive as a started
 * activity fed back through onNewIntent, UnionPay answers as an activity result, and Alipay
 * answers from PayTask.pay.
 */
package com.raldeno.chongdianzhuang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.raldeno.chongdianzhuang.AppTestBase;
import com.raldeno.chongdianzhuang.MainActivity;
import com.raldeno.chongdianzhuang.R;
import com.raldeno.chongdianzhuang.beanall.ReChangeListData;
import com.raldeno.chongdianzhuang.utils.Tools;
import com.raldeno.chongdianzhuang.wheelview.WheelView;
import com.raldeno.chongdianzhuang.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import standin.server.StandInServer;

/** Recharge amounts, the invoice form, the three pay methods and the recharge history. */
public class RechargeJobTest extends AppTestBase {

	/**
	 * Both paid flags are static and outlive a test, so without this reset a flag set by
	 * payAnswersPerMethod would make later tests' payments succeed.
	 */
	@After
	public void unpaid() {
		WXAPIFactory.setPaid(false);
		PayTask.setPaid(false);
	}

	/**
	 * Steps.press clicks only the visible recharge entry, because hidden tabs reuse ids. Four
	 * buttons in the amounts group mean the server's amounts have been laid out.
	 */
	private static WXPayEntryActivity open(MainActivity main) {
		Steps.press(main, R.id.tv_rechange);
		WXPayEntryActivity pay = next(main, WXPayEntryActivity.class);
		waitUntil(() -> ((RadioGroup) pay.findViewById(R.id.radioGroup_money)).getChildCount() == 4);
		return pay;
	}

	/** WeChat answers by starting the pay screen again; the screen takes it as a new intent. */
	private static void weChatAnswers(WXPayEntryActivity pay) throws Exception {
		// The one-element array lets the lambda keep the intent it found. Started activities that
		// are not the pay screen are popped and skipped while waiting.
		Intent[] answer = new Intent[1];
		waitUntil(() -> (answer[0] = shadowOf(pay).getNextStartedActivity()) != null && answer[0].getComponent() != null
				&& answer[0].getComponent().getClassName().equals(WXPayEntryActivity.class.getName()));
		// onNewIntent is protected, so reflection delivers the intent to the running screen the
		// way the system would.
		Method m = WXPayEntryActivity.class.getDeclaredMethod("onNewIntent", Intent.class);
		m.setAccessible(true);
		m.invoke(pay, answer[0]);
		// Runs what the answer posted to the main looper, so a toast or finish is visible before
		// the caller checks.
		shadowOf(android.os.Looper.getMainLooper()).idle();

	}

	/**
	 * After UnionPay is chosen and confirmed, the screen must start an activity for a result whose
	 * action is the UnionPay plugin's. That intent is needed later to answer it.
	 */
	private static Intent unionPay(WXPayEntryActivity pay) {
		click(pay, R.id.btn_yinlian);
		click(pay, R.id.btn_confirm);
		Intent plugin = Steps.startedForResult(pay);
		assertEquals("com.unionpay.uppay.PayActivity", plugin.getAction());
		return plugin;
	}

	/**
	 * The reply is the screen's activity result, with result as the pay_result extra: "fail",
	 * "cancel" or "success" below.
	 */
	private static void unionAnswers(WXPayEntryActivity pay, Intent plugin, String result) {
		shadowOf(pay).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("pay_result", result));
	}

	/**
	 * The invoice address the server holds for the seeded phone, taken from the info field of the
	 * selectAddress reply. invoice() treats an empty value as no address.
	 */
	private static String address() {
		return JSON.parseObject(Steps.post("/cash/selectAddress.do", "token", StandInServer.token(StandInServer.PHONE))).getString("info");
	}

	/** The server's amounts with the first chosen; WeChat, unpaid, leaves the screen open; the history lists it. */
	@Test
	public void amountsPayAndHistory() throws Exception {
		MainActivity main = Steps.mainTab(R.id.btn_mine);
		WXPayEntryActivity pay = open(main);
		RadioGroup amounts = (RadioGroup) pay.findViewById(R.id.radioGroup_money);
		// Amounts are formatted from doubles through the yuan string. The first button must match
		// 50.0 and the fourth 500.0.
		assertEquals(pay.getString(R.string.yuan, 50.0), ((RadioButton) amounts.getChildAt(0)).getText().toString());
		assertEquals(pay.getString(R.string.yuan, 500.0), ((RadioButton) amounts.getChildAt(3)).getText().toString());
		assertTrue(((RadioButton) amounts.getChildAt(0)).isChecked());
		// Picks the second amount; the history check later expects 100.00 for this order.
		amounts.getChildAt(1).performClick();
		click(pay, R.id.btn_confirm);
		// With WXAPIFactory not set paid, the answer must bring the cancel toast and leave the
		// screen open.
		weChatAnswers(pay);
		waitToast(pay.getString(R.string.pay_cancel_callback_from_wx));
		assertTrue(!pay.isFinishing());

		click(pay, R.id.tv_right);
		ReChangeHistoryActivity history = next(pay, ReChangeHistoryActivity.class);
		// Waits for two data rows. Adapter position 0 is the header, so position 1 is the first
		// data row, expected to be the order just made.
		ListView lv = Steps.rows(history.getWindow().getDecorView(), 2);
		ReChangeListData newest = (ReChangeListData) lv.getAdapter().getItem(1);
		assertEquals("100.00", newest.getCash());
		// The unpaid WeChat order is still recorded, and its type text marks it as unpaid.
		assertEquals("微信（未支付）", newest.getType());
	}

	/** Each pay method gets its order from the server and its answer: unpaid keeps the screen, paid closes it. */
	@Test
	public void payAnswersPerMethod() throws Exception {
		MainActivity main = Steps.mainTab(R.id.btn_mine);
		WXPayEntryActivity pay = open(main);
		// PayTask is unpaid here, so pay answers resultStatus 6001 and the screen shows its
		// failure toast.
		click(pay, R.id.btn_zhifubao);
		click(pay, R.id.btn_confirm);
		waitToast("支付失败");
		// UnionPay is tried twice, failing and then cancelled. Each answer has its own toast, and
		// neither closes the screen.
		Intent plugin = unionPay(pay);
		unionAnswers(pay, plugin, "fail");
		waitToast("支付失败！");
		plugin = unionPay(pay);
		unionAnswers(pay, plugin, "cancel");
		waitToast("用户取消了支付");
		assertTrue(!pay.isFinishing());
		// totalCount is read from the info object of the /money/select.do reply and must be 4
		// after these unpaid attempts.
		assertEquals(4, JSON.parseObject(JSON.parseObject(Steps.post("/money/select.do", "token",
				StandInServer.token(StandInServer.PHONE))).getString("info")).getIntValue("totalCount"));

		// A success answer closes the screen, so each later method needs a fresh screen from
		// open().
		unionAnswers(pay, unionPay(pay), "success");
		assertTrue(pay.isFinishing());
		// Set before paying so PayTask.pay answers 9000. The answer arrives off the main thread,
		// hence waitUntil rather than a direct check.
		PayTask.setPaid(true);
		WXPayEntryActivity ali = open(main);
		click(ali, R.id.btn_zhifubao);
		click(ali, R.id.btn_confirm);
		waitUntil(ali::isFinishing);
		WXAPIFactory.setPaid(true);
		WXPayEntryActivity wx = open(main);
		// No method is clicked before confirm; amountsPayAndHistory shows that WeChat is the
		// method chosen when the screen opens.
		click(wx, R.id.btn_confirm);
		weChatAnswers(wx);
		assertTrue(wx.isFinishing());
	}

	/** The invoice form refuses each empty field in order, picks the area from the server then from the cache, and sends only changed data. */
	@Test
	public void invoiceForm() {
		MainActivity main = Steps.mainTab(R.id.btn_mine);
		WXPayEntryActivity pay = open(main);
		// invoice() returns once the form is filled or the server holds no address, so here the
		// fields start blank.
		View form = invoice(pay);
		// These are string resource names looked up at run time. Each confirm must refuse with the
		// message for the first empty field, which is then filled, so the refusals come as name,
		// then phone, then title.
		String[] refusals = {"please_inpput_fapiao_name", "please_inpput_fapiao_tel", "please_inpput_fapiao_taitouwen"};
		int[] fields = {R.id.edit_name, R.id.edit_tel, R.id.edit_taitouwen};
		String[] values = {"张三", "13800000001", "某某公司"};
		for (int i = 0; i < 3; i++) {
			form.findViewById(R.id.tv_confirm).performClick();
			waitToast(pay.getString(pay.getResources().getIdentifier(refusals[i], "string", pay.getPackageName())));
			((TextView) form.findViewById(fields[i])).setText(values[i]);
		}
		form.findViewById(R.id.tv_confirm).performClick();
		waitToast(pay.getString(R.string.please_inpput_fapiao_address));
		// Tapping the address opens the area picker popup. The province wheel appearing means the
		// picker is built, and confirming without turning any wheel must write the three parts
		// joined by two spaces.
		form.findViewById(R.id.edit_address).performClick();
		waitUntil(() -> latestPopup().getContentView().findViewById(R.id.id_province) != null);
		latestPopup().getContentView().findViewById(R.id.btn_confirm).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("山东省  济南市  历下区", ((TextView) form.findViewById(R.id.edit_address)).getText().toString());
		// The area list fetched from the server is now cached as city.json in app files. Later
		// steps overwrite that file to show the picker reads it.
		assertTrue(Tools.readFileData(pay, "city.json").contains("北京市"));
		form.findViewById(R.id.tv_confirm).performClick();
		waitToast(pay.getString(R.string.please_inpput_fapiao_address_detail));
		((TextView) form.findViewById(R.id.edit_address_detail)).setText("经十路1号");
		// Every field is filled, so the form is sent, and the server's saved address must come to
		// hold the detail line.
		form.findViewById(R.id.tv_confirm).performClick();
		waitUntil(() -> address().contains("经十路1号"));
		assertTrue(((RadioButton) pay.findViewById(R.id.btn_fapiao)).isChecked());

		// Reopening fills the form from the server's saved address.
		form = invoice(pay);
		assertEquals("张三", ((TextView) form.findViewById(R.id.edit_name)).getText().toString());
		// Changes the server's name behind the open form, which still shows 张三. Confirming the
		// form unchanged must only close it, since the reopened form later shows 李四.
		Steps.post("/cash/insertAddress.do", "token", StandInServer.token(StandInServer.PHONE), "name", "李四", "phone",
				"13800000001", "ticket", "某某公司", "area", "山东省  济南市  历下区", "address", "经十路1号");
		form.findViewById(R.id.tv_confirm).performClick();
		// Array so the lambda can read the form view.
		View[] f = {form};
		waitUntil(() -> !f[0].isShown());

		// Replaces the cached area list with a single province, city and district, so the next
		// pick can only come from this file.
		Tools.writeFileData(pay, "city.json", "[{\"areaName\":\"河北省\",\"child\":[{\"areaName\":\"石家庄市\",\"child\":[{\"areaName\":\"长安区\",\"child\":[]}]}]}]");
		form = invoice(pay);
		assertEquals("李四", ((TextView) form.findViewById(R.id.edit_name)).getText().toString());
		form.findViewById(R.id.edit_address).performClick();
		latestPopup().getContentView().findViewById(R.id.btn_confirm).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		form.findViewById(R.id.tv_confirm).performClick();
		// Only the area changed, yet the saved address keeps the name 李四 read from the server.
		waitUntil(() -> address().contains("河北省  石家庄市  长安区") && address().contains("李四"));
	}

	/** The server keeps the address without its title, and the area goes through a city without districts to a province without cities. */
	@Test
	public void invoiceWithGaps() {
		// The seeded address has no ticket field, so the form opens with the title empty.
		StandInServer.setAddress(StandInServer.PHONE, "{\"name\":\"张三\",\"phone\":\"13800000001\",\"area\":\"山东省  济南市  历下区\",\"address\":\"经十路1号\"}");
		WXPayEntryActivity pay = open(Steps.mainTab(R.id.btn_mine));
		// The first province has a city with two districts and a city with none. The second
		// province has no cities.
		Tools.writeFileData(pay, "city.json", "[{\"areaName\":\"甲省\",\"child\":[{\"areaName\":\"甲市\",\"child\":[{\"areaName\":\"一区\","
				+ "\"child\":[]},{\"areaName\":\"二区\",\"child\":[]}]},{\"areaName\":\"乙市\",\"child\":[]}]},{\"areaName\":\"乙省\",\"child\":[]}]");
		View form = invoice(pay);
		form.findViewById(R.id.edit_address).performClick();
		View picker = latestPopup().getContentView();
		((WheelView) picker.findViewById(R.id.id_district)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.id_city)).setCurrentItem(1);
		((WheelView) picker.findViewById(R.id.id_province)).setCurrentItem(1);
		// Wheels are turned district first, then city, then province. Ending on the second
		// province leaves no city or district, so the saved area must be that name followed by
		// both two-space separators with nothing between them.
		picker.findViewById(R.id.btn_confirm).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((TextView) form.findViewById(R.id.edit_taitouwen)).setText("某某公司");
		// Only the title is typed; the other fields come from the seeded address.
		form.findViewById(R.id.tv_confirm).performClick();
		waitUntil(() -> address().contains("某某公司") && address().contains("\"乙省    \""));
	}

	/**
	 * Robolectric records each popup shown; the invoice form and the area picker are both read
	 * from here.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the invoice form and waits for the server's data to fill it. */
	private static View invoice(WXPayEntryActivity pay) {
		click(pay, R.id.btn_fapiao);
		View form = latestPopup().getContentView();
		// Advances the main looper's clock by half a second so posts the form makes on opening,
		// including delayed ones, get to run before polling.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		// Done when the server has no address to fill in, or the name field has received text.
		waitUntil(() -> address().isEmpty() || ((TextView) form.findViewById(R.id.edit_name)).length() > 0);
		return form;
	}
}
