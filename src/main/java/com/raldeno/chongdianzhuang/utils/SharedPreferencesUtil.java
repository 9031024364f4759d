/*
 * Static string-only access to the private preferences file chongdianzhuang; every write commits
 * synchronously and get returns null when a key is absent.
 */
package com.raldeno.chongdianzhuang.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *保存数据类，保存数据到手机内部存储
 *
 */
public class SharedPreferencesUtil {
	
	private static final String FILENAME = "chongdianzhuang";
	
	private static SharedPreferences sp = null;
	
	static SharedPreferences getSp(Context con){
		// The first caller's context opens the file, and that instance is reused for all later
		// calls.
		if(sp == null){
			sp = con.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		}
		return sp;
	}
	
	public static void save(Context con,String key,String value){
		getSp(con).edit().putString(key, value).commit();
	}
	
	public static String get(Context con,String key){
		return getSp(con).getString(key, null);
	}
	
	public static void clear(Context con){
		getSp(con).edit().clear().commit();
	}
	
	public static void remove(Context con, String key){
		getSp(con).edit().remove(key).commit();
	}
	
}
