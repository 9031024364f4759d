// Stand-in for the app's charging backend (the real one commands charging piles, so it is not rebuilt): in-memory state and one method per endpoint.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** State loaded from seed.json; every reply is computed from the request and this state. */
final class Backend {
	static final String BASE = "http://www.charging-service.example/cgpswebservice";
	/** Real milliseconds per simulated minute of a charging pile. */
	static volatile long minuteMillis = 1000;
	private static final long MIN = 60000L, SLOT = 15 * MIN;
	private static final List<String> NEED_USER = Arrays.asList("/card/selectUser.do", "/card/updatePhoto.do",
			"/station/selectStationInfo.do", "/station/insertPreOrder.do", "/appoint/deleteOrder.do", "/keep/insertKeep.do",
			"/keep/select.do", "/keep/deleteKeep.do", "/comment/insertComment.do", "/advice/insertAdvice.do",
			"/message/selectMessage.do", "/message/deleteMessage.do", "/transaction/selectList.do", "/transaction/selectTrans.do",
			"/money/select.do", "/money/fetchAlipayOrder.do", "/wxPay/getRechargeKey.do", "/money/getUnionTn.do",
			"/cash/selectAddress.do", "/cash/insertAddress.do", "/appoint/selectOppInfo.do", "/charge/selectCG.do",
			"/charge/selectChargeInfo.do", "/charge/selectCharge.do", "/appoint/cancleCharge.do");

	final JSONObject seed, version;
	final JSONArray users, stations, piles, news, comments, messages, transactions, recharges;
	final List<JSONObject> keeps = new ArrayList<JSONObject>(), bookings = new ArrayList<JSONObject>(),
			sessions = new ArrayList<JSONObject>(), advices = new ArrayList<JSONObject>();
	final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
	/** The SMS codes sent, by phone (the code goes out by SMS only, never in the reply). */
	final Map<String, String> codes = new HashMap<String, String>();
	/** Each token's last search point (station/select), for the distance of one station. */
	final Map<String, String[]> positions = new HashMap<String, String[]>();
	final Map<Integer, JSONObject> addresses = new HashMap<Integer, JSONObject>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Random mRandom = new Random();
	private int mNextId = 1000;

	Backend() {
		seed = JSON.parseObject(readSeed());
		users = seed.getJSONArray("users");
		stations = seed.getJSONArray("stations");
		piles = seed.getJSONArray("piles");
		news = seed.getJSONArray("news");
		comments = seed.getJSONArray("comments");
		messages = seed.getJSONArray("messages");
		transactions = seed.getJSONArray("transactions");
		recharges = seed.getJSONArray("recharges");
		version = seed.getJSONObject("version");
	}

	private static String readSeed() {
		try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				bos.write(buf, 0, n);
			}
			return new String(bos.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Answers one request (path below /cgpswebservice); null when there is no such endpoint. */
	String call(String path, Map<String, String> p, byte[] file) {
		JSONObject u = tokens.get(p.get("token"));
		if (NEED_USER.contains(path)) {
			if (u == null) {
				return fail("登录已失效，请重新登录");
			}
			if (p.containsKey("userId") && !p.get("userId").equals(u.getString("id"))) {
				return fail("用户信息不匹配");
			}
		}
		switch (path) {
		case "/card/fetchCode.do": return fetchCode(p.get("phone"));
		case "/card/checkPhone.do": return checkPhone(p);
		case "/card/regedit.do": return regedit(p);
		case "/card/login.do": return login(userByPhone(p.get("phone")), p.get("password"), "该手机号未注册");
		case "/card/selectIcPass.do": {
			JSONObject ic = find(users, "id", p.get("id"));
			return login(ic != null && "2".equals(ic.getString("status")) ? ic : null, p.get("password"), "IC卡账户不存在");
		}
		case "/card/updatePass.do": return updatePass(p);
		case "/card/selectUser.do": return ok(userInfo(u));
		case "/card/updatePhoto.do": return updatePhoto(u, file);
		case "/station/select.do":
			positions.put(p.get("token"), new String[] {p.get("slat"), p.get("slng")});
			return selectStations(p);
		case "/station/selectStation.do": {
			JSONObject st = find(stations, "sid", p.get("sid"));
			// The popup sends the station's own point; the distance is from where this user last searched.
			String[] at = positions.get(p.get("token"));
			if (at != null) {
				p.put("slat", at[0]);
				p.put("slng", at[1]);
			}
			return st == null ? fail("充电站不存在") : ok(stationInfo(st, p));
		}
		case "/station/selectStationInfo.do": return selectStationInfo(u, p.get("sid"));
		case "/station/selectBill.do": return selectBill();
		case "/station/insertPreOrder.do": return insertPreOrder(u, p);
		case "/appoint/selectOppDate.do": return selectOppDate();
		case "/appoint/selectOppTime.do": return selectOppTime(p);
		case "/appoint/selectOppLength.do": return selectOppLength(p);
		case "/appoint/deleteOrder.do": {
			JSONObject b = find(bookings, "id", p.get("id"));
			if (b == null || b.getIntValue("userId") != u.getIntValue("id")) {
				return fail("预约不存在");
			}
			bookings.remove(b);
			return ok("取消成功");
		}
		case "/appoint/selectOppInfo.do": return selectOppInfo(u);
		case "/appoint/cancleCharge.do": {
			JSONObject s = session(u);
			if (s == null) {
				return fail("当前没有正在进行的充电");
			}
			if (!finished(s)) {
				s.put("stop", System.currentTimeMillis());
			}
			return ok("已停止充电");
		}
		case "/keep/insertKeep.do": return insertKeep(u, p.get("station"));
		case "/keep/select.do": return selectKeep(u, p);
		case "/keep/deleteKeep.do": return delete(keeps, u, p.get("id"), "收藏不存在");
		case "/comment/insertComment.do": return insertComment(u, p);
		case "/comment/selectComment.do": return selectComment(p);
		case "/advice/insertAdvice.do": {
			if (str(p, "content").trim().isEmpty()) {
				return fail("请输入反馈内容");
			}
			advices.add(item("userId", u.getIntValue("id"), "content", p.get("content"), "createTime", now()));
			return ok("感谢您的反馈");
		}
		case "/message/selectMessage.do": return page(mine(messages, u), p);
		case "/message/deleteMessage.do": return delete(messages, u, p.get("id"), "消息不存在");
		case "/transaction/selectList.do": {
			if (!u.getString("phone").equals(p.get("cardNo"))) {
				return fail("卡号不匹配");
			}
			return page(mine(transactions, u), p);
		}
		case "/transaction/selectTrans.do": return selectTrans(u, p.get("transactionSn"));
		case "/money/select.do": return selectMoney(u, p);
		case "/money/fetchAlipayOrder.do": return recharge(u, p, "支付宝");
		case "/wxPay/getRechargeKey.do": return recharge(u, p, "微信");
		case "/money/getUnionTn.do": return recharge(u, p, "银联");
		case "/cash/selectCash.do": {
			JSONArray list = new JSONArray();
			for (Object c : seed.getJSONArray("cash")) {
				list.add(item("cash", ((Number) c).doubleValue()));
			}
			return ok(list);
		}
		case "/cash/selectAddress.do": {
			JSONObject a = addresses.get(u.getIntValue("id"));
			return ok(a == null ? "" : a);
		}
		case "/cash/insertAddress.do": return insertAddress(u, p);
		case "/area/selectAllArea.do": return ok(seed.getJSONArray("areas"));
		case "/version/selectVersion.do":
			return ok(item("versionCode", version.getIntValue("versionCode"), "flag", version.getIntValue("flag"),
					"url", BASE + "/version/downLoad.do?id=1"));
		case "/version/downLoad.do":
			return html("充电桩 App 下载", "<p>最新版本：" + version.getIntValue("versionCode") + "</p><p>扫描二维码或在应用商店搜索“充电桩”下载安装。</p>");
		case "/news/selectNews.do": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = news.size() - 1; i >= 0; i--) {
				JSONObject n = news.getJSONObject(i);
				list.add(item("id", n.get("id"), "title", n.get("title"), "createTime", n.get("createTime"),
						"viewNum", n.get("viewNum"), "logo", BASE + "/img/news" + n.get("id") + ".png"));
			}
			return page(list, p);
		}
		case "/news/viewNews.do": {
			JSONObject n = find(news, "id", p.get("id"));
			if (n == null) {
				return html("资讯", "<p>该资讯不存在</p>");
			}
			n.put("viewNum", n.getIntValue("viewNum") + 1);
			return html(n.getString("title"), "<p>" + n.get("createTime") + " 阅读 " + n.get("viewNum") + "</p><p>" + n.get("content") + "</p>");
		}
		case "/aboutus/selectDeclare.do": return aboutPage("declare");
		case "/aboutus/selectAbout.do": return aboutPage("about");
		case "/aboutus/selectDesc.do": return aboutPage("desc");
		case "/charge/selectCG.do": return selectCG(u, str(p, "code").trim());
		case "/charge/selectChargeInfo.do": {
			JSONObject s = session(u);
			return s == null ? fail("当前没有正在进行的充电") : ok(detail(s));
		}
		case "/charge/selectHeart.do": {
			JSONObject pile = pile(p.get("pileCode"));
			JSONObject st = pile == null ? null : find(stations, "sid", pile.getString("sid"));
			if (st == null || !st.getString("stationCode").equals(p.get("stationCode"))) {
				return fail("充电桩不存在");
			}
			return ok(pile.getBooleanValue("online") ? "1" : "0");
		}
		case "/charge/selectCharge.do": {
			JSONObject s = find(sessions, "sn", p.get("transactionSn"));
			return s == null || s.getIntValue("userId") != u.getIntValue("id") ? fail("充电记录不存在") : ok(chargeData(s));
		}
		default: return null;
		}
	}

	// ---------------------------------------------------------------- accounts

	private String fetchCode(String phone) {
		if (phone == null || !phone.matches("1\\d{10}")) {
			return fail("手机号码格式不正确");
		}
		String code = String.format("%06d", mRandom.nextInt(1000000));
		codes.put(phone, code);
		return ok("验证码已发送");
	}

	private boolean codeOk(Map<String, String> p) {
		String code = codes.get(p.get("phone"));
		return code != null && code.equals(p.get("checkCode"));
	}

	private String checkPhone(Map<String, String> p) {
		if (!codeOk(p)) {
			return fail("验证码错误");
		}
		JSONObject u = userByPhone(p.get("phone"));
		if (u != null && !"2".equals(u.getString("status"))) {
			return fail("该手机号已注册，请直接登录");
		}
		return ok(u != null ? item("id", u.get("id"), "phone", u.get("phone"), "status", "2") : item("phone", p.get("phone"), "status", "1"));
	}

	private String regedit(Map<String, String> p) {
		if (!codeOk(p)) {
			return fail("验证码错误");
		}
		if (userByPhone(p.get("phone")) != null) {
			return fail("该手机号已注册");
		}
		if (str(p, "password").length() < 6) {
			return fail("密码至少6位");
		}
		codes.remove(p.get("phone"));
		users.add(item("id", ++mNextId, "phone", p.get("phone"), "password", p.get("password"), "status", "1", "balance", 0.0, "icon", ""));
		return ok("注册成功");
	}

	private String login(JSONObject u, String password, String unknown) {
		if (u == null) {
			return fail(unknown);
		}
		if (!u.getString("password").equals(password)) {
			return fail("密码错误");
		}
		JSONObject r = reply("1", "登录成功", JSON.toJSONString(userInfo(u)));
		r.put("token", token(u));
		return r.toJSONString();
	}

	/** A new token for the user (login). */
	String token(JSONObject u) {
		String token = Long.toHexString(mRandom.nextLong()) + Long.toHexString(System.nanoTime());
		tokens.put(token, u);
		return token;
	}

	private String updatePass(Map<String, String> p) {
		JSONObject u = userByPhone(p.get("phone"));
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (!codeOk(p)) {
			return fail("验证码错误");
		}
		if (str(p, "password").length() < 6) {
			return fail("密码至少6位");
		}
		codes.remove(p.get("phone"));
		u.put("password", p.get("password"));
		return ok("修改成功");
	}

	private String updatePhoto(JSONObject u, byte[] file) {
		if (file == null || file.length == 0) {
			return fail("请选择图片");
		}
		String name = "icon" + u.get("id") + "_" + (++mNextId) + ".jpg";
		files.put(name, file);
		u.put("icon", BASE + "/upload/" + name);
		return ok(u.getString("icon"));
	}

	private JSONObject userInfo(JSONObject u) {
		return item("id", u.get("id"), "phone", u.get("phone"), "status", u.get("status"), "icon", u.get("icon"),
				"balance", String.format("%.2f", u.getDoubleValue("balance")));
	}

	JSONObject userByPhone(String phone) {
		return find(users, "phone", phone);
	}

	// ---------------------------------------------------------------- stations and booking

	private String selectStations(Map<String, String> p) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		String state = str(p, "state"), type = str(p, "type");
		for (int i = 0; i < stations.size(); i++) {
			JSONObject st = stations.getJSONObject(i);
			int free = freePiles(st), ptype = st.getIntValue("ptype");
			if ("2".equals(state) && free == 0 || "3".equals(state) && free > 0 || "2".equals(type) && ptype == 2
					|| "3".equals(type) && ptype == 1) {
				continue;
			}
			JSONObject info = stationInfo(st, p);
			if (info.getDoubleValue("distance") <= 50) {
				list.add(info);
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance"));
			}
		});
		return ok(item("totalCount", list.size(), "listItems", list));
	}

	/** StationData: with distance (km, 2 decimals) when slat/slng are given, fee now and free piles. */
	private JSONObject stationInfo(JSONObject st, Map<String, String> p) {
		JSONObject r = item("sid", st.get("sid"), "stationCode", st.get("stationCode"), "sname", st.get("sname"),
				"saddress", st.get("saddress"), "slat", st.get("slat"), "slng", st.get("slng"), "ptype", st.get("ptype"),
				"num", freePiles(st), "fee", String.format("%.2f元/度", feeAt(System.currentTimeMillis()) + seed.getDoubleValue("serviceFee")));
		if (p != null && p.get("slat") != null && p.get("slng") != null) {
			double la1 = Math.toRadians(Double.parseDouble(p.get("slat"))), la2 = Math.toRadians(st.getDoubleValue("slat"));
			double dLng = Math.toRadians(st.getDoubleValue("slng") - Double.parseDouble(p.get("slng")));
			double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
			r.put("distance", String.format("%.2f", 2 * 6371.0 * Math.asin(Math.sqrt(h))));
		}
		return r;
	}

	private String selectStationInfo(JSONObject u, String sid) {
		JSONObject st = find(stations, "sid", sid);
		if (st == null) {
			return fail("充电站不存在");
		}
		long next = 0;
		for (int d = 0; d < seed.getIntValue("bookDays") && next == 0; d++) {
			for (long t : freeSlots(st, dayStart(d))) {
				next = t;
				break;
			}
		}
		int keep = 0;
		for (JSONObject k : keeps) {
			keep |= k.getIntValue("userId") == u.getIntValue("id") && sid.equals(k.getString("station")) ? 1 : 0;
		}
		return ok(item("date", next == 0 ? "" : fmt(next, "yyyy-MM-dd HH:mm"), "time", seed.getString("defaultDuration"),
				"station", stationInfo(st, null), "keep", keep));
	}

	private String selectBill() {
		JSONArray fee = new JSONArray();
		for (Object o : seed.getJSONArray("fees")) {
			JSONObject f = (JSONObject) o;
			fee.add(item("time", String.format("%02d:00-%02d:00", f.getIntValue("from"), f.getIntValue("to")),
					"fee", String.format("%.2f元/度", f.getDoubleValue("fee"))));
		}
		return ok(item("service", String.format("%.2f元/度", seed.getDoubleValue("serviceFee")),
				"occupy", String.format("%.2f元/分钟", seed.getDoubleValue("occupyFee")), "fee", fee));
	}

	private String selectOppDate() {
		JSONArray dates = new JSONArray();
		for (int d = 0; d < seed.getIntValue("bookDays"); d++) {
			if (d > 0 || firstSlot(dayStart(0)) < dayStart(0) + seed.getIntValue("closeHour") * 60 * MIN) {
				dates.add(fmt(dayStart(d), "yyyy-MM-dd"));
			}
		}
		return ok(dates);
	}

	private String selectOppTime(Map<String, String> p) {
		JSONObject st = find(stations, "sid", p.get("sid"));
		long day = parse(str(p, "date"), "yyyy-MM-dd");
		if (st == null || day < 0) {
			return fail("参数错误");
		}
		JSONArray hours = new JSONArray();
		JSONObject hour = null;
		for (long t : freeSlots(st, day)) {
			String h = fmt(t, "HH");
			if (hour == null || !h.equals(hour.getString("hour"))) {
				hour = item("hour", h, "minute", new JSONArray());
				hours.add(hour);
			}
			hour.getJSONArray("minute").add(String.valueOf(Integer.parseInt(fmt(t, "mm"))));
		}
		return ok(hours);
	}

	private String selectOppLength(Map<String, String> p) {
		JSONObject st = find(stations, "sid", p.get("sid"));
		if (st == null) {
			return fail("充电站不存在");
		}
		long t = parse(str(p, "date"), "yyyy-MM-dd HH:mm");
		JSONArray list = new JSONArray();
		for (Object len : seed.getJSONArray("durations")) {
			if (t < 0 || freePile(st, 0, t, t + ((Number) len).longValue() * MIN) != null) {
				list.add(String.valueOf(len));
			}
		}
		return ok(list);
	}

	private String insertPreOrder(JSONObject u, Map<String, String> p) {
		JSONObject st = find(stations, "stationCode", p.get("stationCode"));
		long t = parse(str(p, "singleDatetime"), "yyyy-MM-dd HH:mm:ss");
		int len = (int) num(p, "preappointDuration", 0);
		if (st == null || t < 0 || len <= 0) {
			return fail("预约信息不完整");
		}
		if (booking(u) != null || session(u) != null) {
			return fail("您已有预约或正在充电，不能重复预约");
		}
		if (t < System.currentTimeMillis() - SLOT) {
			return fail("预约时间已过，请重新选择");
		}
		int ptype = (int) num(p, "ptype", 1);
		JSONObject pile = freePile(st, ptype, t, t + len * MIN);
		if (pile == null) {
			return fail(st.getIntValue("ptype") == 3 - ptype ? "该充电站没有" + (ptype == 1 ? "慢充桩" : "快充桩") : "该时段没有空闲的充电桩");
		}
		JSONObject b = item("id", ++mNextId, "userId", u.getIntValue("id"), "sid", st.get("sid"), "pileCode", pile.get("code"),
				"start", t, "duration", len);
		bookings.add(b);
		return ok(order(b));
	}

	private JSONObject order(JSONObject b) {
		return item("id", b.get("id"), "pileCode", b.get("pileCode"), "singleDatetime", fmt(b.getLongValue("start"), "yyyy-MM-dd HH:mm"),
				"preappointDuration", b.getString("duration"));
	}

	private String selectOppInfo(JSONObject u) {
		JSONObject s = session(u), b = booking(u);
		if (s != null) {
			return ok(item("status", 2, "station", stationInfo(find(stations, "sid", s.getString("sid")), null)));
		}
		if (b != null) {
			return ok(item("status", 1, "station", stationInfo(find(stations, "sid", b.getString("sid")), null), "order", order(b)));
		}
		return ok(item("status", 0));
	}

	/** The user's booking that has not yet ended. */
	JSONObject booking(JSONObject u) {
		for (JSONObject b : bookings) {
			if (b.getIntValue("userId") == u.getIntValue("id") && end(b) > System.currentTimeMillis()) {
				return b;
			}
		}
		return null;
	}

	private static long end(JSONObject b) {
		return b.getLongValue("start") + b.getLongValue("duration") * MIN;
	}

	/** Slot starts (every 15 minutes in opening hours, from now on) of that day with a free pile. */
	private List<Long> freeSlots(JSONObject st, long day) {
		List<Long> list = new ArrayList<Long>();
		for (long t = Math.max(day + seed.getIntValue("openHour") * 60 * MIN, firstSlot(day)); t < day + seed.getIntValue("closeHour") * 60 * MIN; t += SLOT) {
			if (freePile(st, 0, t, t + SLOT) != null) {
				list.add(t);
			}
		}
		return list;
	}

	/** The next quarter hour after now (only meaningful for today). */
	private long firstSlot(long day) {
		long now = System.currentTimeMillis();
		return now < day ? day : day + ((now - day) / SLOT + 1) * SLOT;
	}

	private int freePiles(JSONObject st) {
		int n = 0;
		long now = System.currentTimeMillis();
		for (int i = 0; i < piles.size(); i++) {
			JSONObject pile = piles.getJSONObject(i);
			n += pile.getString("sid").equals(st.getString("sid")) && pileFree(pile, now, now + SLOT) ? 1 : 0;
		}
		return n;
	}

	/** A pile of the station (of ptype, 0 = any) that is on line, not booked and not charging in [from, to). */
	private JSONObject freePile(JSONObject st, int ptype, long from, long to) {
		for (int i = 0; i < piles.size(); i++) {
			JSONObject pile = piles.getJSONObject(i);
			if (pile.getString("sid").equals(st.getString("sid")) && (ptype == 0 || pile.getIntValue("ptype") == ptype)
					&& pileFree(pile, from, to)) {
				return pile;
			}
		}
		return null;
	}

	private boolean pileFree(JSONObject pile, long from, long to) {
		if (!pile.getBooleanValue("online") || busy(pile, null, from, to) != null) {
			return false;
		}
		for (JSONObject s : sessions) {
			if (s.getString("pileCode").equals(pile.getString("code")) && !finished(s) && from < realEnd(s)) {
				return false;
			}
		}
		return true;
	}

	/** A booking on the pile overlapping [from, to) by anyone but the given user. */
	private JSONObject busy(JSONObject pile, JSONObject except, long from, long to) {
		for (JSONObject b : bookings) {
			if (b.getString("pileCode").equals(pile.getString("code")) && b.getLongValue("start") < to && from < end(b)
					&& (except == null || b.getIntValue("userId") != except.getIntValue("id"))) {
				return b;
			}
		}
		return null;
	}

	private String insertKeep(JSONObject u, String sid) {
		if (find(stations, "sid", sid) == null) {
			return fail("充电站不存在");
		}
		for (JSONObject k : keeps) {
			if (k.getIntValue("userId") == u.getIntValue("id") && sid.equals(k.getString("station"))) {
				return ok("已收藏");
			}
		}
		keeps.add(item("id", ++mNextId, "userId", u.getIntValue("id"), "station", sid));
		return ok("收藏成功");
	}

	private String selectKeep(JSONObject u, Map<String, String> p) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject k : mine(keeps, u)) {
			JSONObject st = find(stations, "sid", k.getString("station"));
			list.add(item("id", k.get("id"), "station", st.get("sid"), "stationName", st.get("sname"), "address", st.get("saddress"),
					"slat", st.get("slat"), "slng", st.get("slng")));
		}
		return page(list, p);
	}

	private String insertComment(JSONObject u, Map<String, String> p) {
		if (find(stations, "sid", p.get("sid")) == null) {
			return fail("充电站不存在");
		}
		if (str(p, "content").trim().isEmpty()) {
			return fail("请输入评论内容");
		}
		comments.add(item("id", ++mNextId, "sid", p.get("sid"), "userId", u.getIntValue("id"),
				"star", Math.max(0, Math.min(5, (int) num(p, "star", 5))), "content", p.get("content"), "createTime", now()));
		return ok("评论成功");
	}

	private String selectComment(Map<String, String> p) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = comments.size() - 1; i >= 0; i--) {
			JSONObject c = comments.getJSONObject(i);
			JSONObject u = find(users, "id", c.getString("userId"));
			if (c.getString("sid").equals(p.get("sid"))) {
				String phone = u.getString("phone");
				list.add(item("username", phone.substring(0, 3) + "****" + phone.substring(7), "icon", u.get("icon"),
						"star", c.get("star"), "content", c.get("content"), "createTime", c.get("createTime")));
			}
		}
		return page(list, p);
	}

	// ---------------------------------------------------------------- money

	private String selectMoney(JSONObject u, Map<String, String> p) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject r : mine(recharges, u)) {
			list.add(item("cash", String.format("%.2f", r.getDoubleValue("cash")), "createTime", r.get("createTime"),
					"type", r.getString("type") + (r.getBooleanValue("paid") ? "" : "（未支付）")));
		}
		return page(list, p);
	}

	/** Records a pending recharge and answers with what that payment channel's SDK needs. */
	private String recharge(JSONObject u, Map<String, String> p, String type) {
		double cash = num(p, "cash", 0);
		if (cash <= 0) {
			return fail("请选择充值金额");
		}
		int id = ++mNextId;
		String orderNo = fmt(System.currentTimeMillis(), "yyyyMMddHHmmss") + id;
		recharges.add(item("id", id, "userId", u.getIntValue("id"), "cash", cash, "type", type, "paid", false,
				"ticket", (int) num(p, "ticket", 0), "orderNo", orderNo, "createTime", now()));
		if ("银联".equals(type)) {
			return ok(orderNo);
		}
		if ("支付宝".equals(type)) {
			return ok(item("payinfo", String.format("out_trade_no=\"%s\"&subject=\"账户充值\"&body=\"%s\"&total_fee=\"%.2f\"",
					orderNo, u.getString("phone"), cash)));
		}
		JSONObject wx = item("appid", "YOUR_WX_APP_ID", "partnerid", "1230000001", "prepayid", "wx" + orderNo,
				"noncestr", Long.toHexString(mRandom.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
				"package", "Sign=WXPay");
		StringBuilder sb = new StringBuilder();
		for (String k : new String[] {"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
			sb.append(k).append('=').append(wx.getString(k)).append('&');
		}
		wx.put("sign", md5(sb.append("key=").append(orderNo).toString()));
		return ok(wx);
	}

	private String insertAddress(JSONObject u, Map<String, String> p) {
		for (String k : new String[] {"name", "phone", "ticket", "area", "address"}) {
			if (str(p, k).trim().isEmpty() || "null".equals(p.get(k))) {
				return fail("请填写完整的发票信息");
			}
		}
		addresses.put(u.getIntValue("id"), item("name", p.get("name"), "phone", p.get("phone"), "ticket", p.get("ticket"),
				"area", p.get("area"), "address", p.get("address")));
		return ok("保存成功");
	}

	// ---------------------------------------------------------------- charging

	JSONObject pile(String code) {
		return find(piles, "code", code);
	}

	/** The user's session that has not been billed yet. */
	private JSONObject session(JSONObject u) {
		for (JSONObject s : sessions) {
			if (s.getIntValue("userId") == u.getIntValue("id") && s.get("bill") == null) {
				return s;
			}
		}
		return null;
	}

	/**
	 * A session's clock runs on minuteMillis rather than MIN. With the default 1000, a session of
	 * 60 minutes ends one real minute after its start, where a real pile charges for real minutes.
	 * Bookings and slots still count real minutes through MIN and SLOT.
	 */
	private static long realEnd(JSONObject s) {
		return s.getLongValue("stop") > 0 ? s.getLongValue("stop") : s.getLongValue("start") + s.getLongValue("duration") * minuteMillis;
	}

	private static boolean finished(JSONObject s) {
		return System.currentTimeMillis() >= realEnd(s);
	}

	/** Simulated minutes charged so far. */
	private static double minutes(JSONObject s) {
		return (Math.min(System.currentTimeMillis(), realEnd(s)) - s.getLongValue("start")) / (double) minuteMillis;
	}

	private String selectCG(JSONObject u, String code) {
		JSONObject pile = pile(code), s = session(u);
		if (pile == null) {
			return fail("无法识别的充电桩二维码");
		}
		if (s != null) {
			return s.getString("pileCode").equals(code) ? ok(detail(s)) : fail("您有正在进行的充电");
		}
		if (!pile.getBooleanValue("online")) {
			return fail("该充电桩离线，暂时不能充电");
		}
		if (u.getDoubleValue("balance") <= 0) {
			return fail("余额不足，请先充值");
		}
		for (JSONObject o : sessions) {
			if (o.getString("pileCode").equals(code) && !finished(o)) {
				return fail("该充电桩正在使用中");
			}
		}
		JSONObject own = booking(u);
		boolean mineHere = own != null && own.getString("pileCode").equals(code) && own.getLongValue("start") <= System.currentTimeMillis() + SLOT;
		long duration = mineHere ? own.getLongValue("duration") : seed.getLongValue("defaultDuration");
		long now = System.currentTimeMillis();
		if (busy(pile, u, now, now + duration * minuteMillis) != null) {
			return fail("该充电桩已被他人预约");
		}
		if (mineHere) {
			bookings.remove(own);
		}
		s = item("sn", "T" + fmt(now, "yyyyMMddHHmmss") + (++mNextId), "userId", u.getIntValue("id"), "pileCode", code,
				"sid", pile.get("sid"), "stationCode", find(stations, "sid", pile.getString("sid")).get("stationCode"),
				"power", pile.get("power"), "start", now, "duration", duration, "stop", 0L);
		sessions.add(s);
		return ok(detail(s));
	}

	private JSONObject detail(JSONObject s) {
		return item("stationCode", s.get("stationCode"), "pileCode", s.get("pileCode"), "preappointDuration", s.getString("duration"),
				"startChargeTime", fmt(s.getLongValue("start"), "yyyy-MM-dd HH:mm:ss"), "transactionSn", s.get("sn"));
	}

	/** ChargeData from the elapsed (simulated) time: status 2 while charging, 4 when the pile has gone off line, 1 once done or stopped. */
	private JSONObject chargeData(JSONObject s) {
		// Energy, voltage, current and charge level are worked out from the elapsed simulated time
		// and the pile's power, not read from a pile. For example, power 60 for 30 simulated
		// minutes gives 60 * 30 / 60 = 30 for chargeAmount.
		double min = minutes(s), power = s.getDoubleValue("power"), kwh = power * min / 60, volt = power > 20 ? 500 : 220;
		boolean done = finished(s);
		return item("id", s.get("sn"), "pileCode", s.get("pileCode"), "stationCode", s.getIntValue("stationCode"),
				"status", done ? 1 : pile(s.getString("pileCode")).getBooleanValue("online") ? 2 : 4,
				"startChargeTime", fmt(s.getLongValue("start"), "yyyy-MM-dd HH:mm:ss"), "chargeDuration", String.valueOf((int) min),
				"leftTime", (done ? 0 : s.getLongValue("duration") - (long) min) + "分钟", "chargeAmount", round(kwh),
				"soc", Math.min(100, Math.round(200 + kwh * 1000 / 60) / 10.0), "outputVoltage", done ? 0 : volt,
				"outputCurrent", done ? 0 : round(power * 1000 / volt), "curPositiveActivePower", done ? 0 : power,
				"totalPositiveActivePower", round(kwh), "pileDatetime", now(), "createDatetime", now());
	}

	/** Bills a finished session once: pays from the balance, records the transaction and a message. */
	private String selectTrans(JSONObject u, String sn) {
		JSONObject s = find(sessions, "sn", sn);
		if (s == null || s.getIntValue("userId") != u.getIntValue("id")) {
			return fail("充电记录不存在");
		}
		if (s.get("bill") != null) {
			return ok(s.get("bill"));
		}
		if (!finished(s)) {
			return fail("充电尚未结束");
		}
		double min = minutes(s), kwh = s.getDoubleValue("power") * min / 60;
		double fee = round(kwh * feeAt(s.getLongValue("start"))), service = round(kwh * seed.getDoubleValue("serviceFee"));
		double sum = round(fee + service), balance = round(u.getDoubleValue("balance") - sum);
		u.put("balance", balance);
		JSONObject st = find(stations, "sid", s.getString("sid"));
		String start = fmt(s.getLongValue("start"), "yyyy-MM-dd HH:mm:ss"), stop = fmt(s.getLongValue("start") + (long) (min * MIN), "yyyy-MM-dd HH:mm:ss");
		int id = ++mNextId;
		transactions.add(item("id", id, "userId", u.getIntValue("id"), "name", st.get("sname"), "cardNo", u.get("phone"),
				"stationCode", s.get("stationCode"), "pileCode", s.get("pileCode"), "transactionSn", sn, "startChargeTime", start,
				"stopChargeTime", stop, "chargeDuration", String.valueOf((int) min), "chargeFee", String.format("%.2f", fee),
				"serviceFee", String.format("%.2f", service), "occupyPileFee", "0.00", "occupyPileDuration", "0",
				"transactionDatetime", now(), "createDatetime", now()));
		messages.add(item("id", id, "userId", u.getIntValue("id"), "category", 0, "title", "充电完成", "createDate", now(),
				"content", String.format("您在%s的充电已完成，充电%d分钟，电量%.2f度，消费%.2f元，余额%.2f元。", st.get("sname"), (int) min, kwh, sum, balance)));
		s.put("bill", item("id", id, "sid", s.get("sid"), "cardNo", u.get("phone"), "stationCode", s.getIntValue("stationCode"),
				"pileCode", s.getIntValue("pileCode"), "transactionSn", sn, "startChargeTime", start, "stopChargeTime", stop,
				"chargeDuration", String.valueOf((int) min), "elecQuantityPhase1", String.format("%.2f", kwh), "phaseCount", "1",
				"chargeFee", fee, "serviceFee", service, "occupyPileFee", 0, "occupyPileDuration", "0", "sumFee", sum,
				"balance", balance, "transactionDatetime", now()));
		return ok(s.get("bill"));
	}

	private double feeAt(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		for (Object o : seed.getJSONArray("fees")) {
			JSONObject f = (JSONObject) o;
			if (c.get(Calendar.HOUR_OF_DAY) >= f.getIntValue("from") && c.get(Calendar.HOUR_OF_DAY) < f.getIntValue("to")) {
				return f.getDoubleValue("fee");
			}
		}
		return 0;
	}

	// ---------------------------------------------------------------- helpers

	private String page(List<JSONObject> all, Map<String, String> p) {
		int size = Math.max(1, (int) num(p, "pageSize", 10)), from = Math.max(0, (int) num(p, "pageIndex", 0)) * size;
		return ok(item("totalCount", all.size(), "listItems", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
	}

	/** The user's rows of a list, newest first. */
	private static List<JSONObject> mine(List<?> list, JSONObject u) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (int i = list.size() - 1; i >= 0; i--) {
			JSONObject o = (JSONObject) list.get(i);
			if (o.getIntValue("userId") == u.getIntValue("id")) {
				r.add(o);
			}
		}
		return r;
	}

	private String delete(List<?> list, JSONObject u, String id, String missing) {
		JSONObject o = find(list, "id", id);
		if (o == null || o.getIntValue("userId") != u.getIntValue("id")) {
			return fail(missing);
		}
		list.remove(o);
		return ok("删除成功");
	}

	private static JSONObject find(List<?> list, String key, String value) {
		for (Object o : list) {
			if (value != null && value.equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static JSONObject item(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static JSONObject reply(String status, String msg, String info) {
		return item("status", status, "msg", msg, "info", info);
	}

	/** info carries the JSON text of the bean, or the plain string. */
	private static String ok(Object info) {
		return reply("1", "成功", info instanceof String ? (String) info : JSON.toJSONString(info)).toJSONString();
	}

	private static String fail(String msg) {
		return reply("0", msg, "").toJSONString();
	}

	private String aboutPage(String key) {
		JSONArray page = seed.getJSONObject("pages").getJSONArray(key);
		return html(page.getString(0), "<p>" + page.getString(1) + "</p>");
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	private static String str(Map<String, String> p, String key) {
		return p.get(key) == null ? "" : p.get(key);
	}

	private static double num(Map<String, String> p, String key, double def) {
		try {
			return Double.parseDouble(p.get(key));
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static long dayStart(int plusDays) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, plusDays);
		return c.getTimeInMillis();
	}

	private static String fmt(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(time);
	}

	private static String now() {
		return fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
	}

	/** Milliseconds of a date text, or -1 when it does not parse. */
	private static long parse(String text, String pattern) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			f.setLenient(false);
			return f.parse(text.trim()).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
