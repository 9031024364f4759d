/*
 * Static helpers used across the app: login state and a stable device id from
 * SharePreferenceManager, JSON parsing through JsonUtility, a phone-number check, whole-file read
 * and write in app-private storage, ListView sizing for nested scrolling, screen metrics and
 * network type. The methods share no state with each other.
 */
package com.raldeno.chongdianzhuang.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.raldeno.chongdianzhuang.common.Constants;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * 常用工具方法
 */
public class Tools {

	/**
	 * Preference key under which the generated fallback id is kept, so later calls return the same
	 * UUID.
	 */
	private static final String DEVICE_ID = "deviceId";

	/**
	 * 是否已登录（BaseApplication.setLoginStatus 写入）
	 */
	public static boolean isLogin(SharePreferenceManager sharePreference) {
		return sharePreference.getBoolean(Constants.AppInfo.IS_LOGIN, false);
	}

	/**
	 * 手机唯一标识：ANDROID_ID，取不到时用保存在 user_pre 中的随机 UUID
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null or empty on some devices; either case falls through to the stored
		// id.
		if (id != null && id.length() > 0) {
			return id;
		}
		SharePreferenceManager sp = new SharePreferenceManager(context);
		id = sp.getString(DEVICE_ID, null);
		// The UUID is generated and saved only once; every later call reads it back instead of
		// making a new one.
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.put(DEVICE_ID, id);
		}
		return id;
	}

	/**
	 * JSON 转对象，null 或无法解析时返回 null
	 */
	public static <T> T getJsonParseObject(String json, Class<T> clazz) {
		return JsonUtility.fromBean(json, clazz);
	}

	/**
	 * 是否为大陆手机号
	 */
	public static boolean isPhoneNO(String phone) {
		// The pattern is a 1, then a digit from 3 to 9, then nine more digits, eleven digits in
		// all; 13912345678 passes, while 12912345678 and 1391234567 fail.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 读应用私有目录下的文件，不存在或读取失败时返回 null
	 */
	public static String readFileData(Context context, String fileName) {
		FileInputStream in = null;
		try {
			in = context.openFileInput(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Gathers the whole file before decoding, so a multi-byte UTF-8 character split across
			// two 4 KB chunks still decodes correctly.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			// A missing file surfaces as FileNotFoundException, which is an IOException, so it
			// returns null like any other read error.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 写应用私有目录下的文件（覆盖）
	 */
	public static void writeFileData(Context context, String fileName, String data) {
		FileOutputStream out = null;
		try {
			// MODE_PRIVATE replaces any existing content. data must not be null, because getBytes
			// would throw a NullPointerException that this catch does not cover.
			out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(data.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 列表转数组，appendSuffix 为 true 时每项后加 suffix
	 */
	public static String[] getArr(List<String> list, boolean appendSuffix, String suffix) {
		// The list must not be null; with appendSuffix true and suffix " km", ["5","10"] becomes
		// ["5 km","10 km"].
		String[] arr = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arr[i] = appendSuffix ? list.get(i) + suffix : list.get(i);
		}
		return arr;
	}

	/**
	 * 按所有行的高度设置 ListView 的高度（放在滚动布局中时用）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
			// height; getView gets a null convertView, so the adapter is asked for a fresh view
			// for every row.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, so n rows add n−1 divider heights; 3 rows of 100 px with
		// a 2 px divider give 304 px, and an empty adapter gives 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * 屏幕尺寸
	 */
	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * 网络类型：0 无网络，Constants.NETTYPE_WIFI(1)、NETTYPE_CMWAP、NETTYPE_CMNET
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Having no connectivity service and having no active network both count as offline (0).
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return Constants.NETTYPE_WIFI;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String extra = info.getExtraInfo();
			// Only a mobile connection whose extra info is "cmnet", in any letter case, is
			// reported as CMNET; every other mobile connection is CMWAP, including one with null
			// extra info.
			if (extra != null && extra.toLowerCase().equals("cmnet")) {
				return Constants.NETTYPE_CMNET;
			}
			return Constants.NETTYPE_CMWAP;
		}
		// Connection types other than Wi-Fi and mobile, such as Ethernet, also return 0.
		return 0;
	}
}
