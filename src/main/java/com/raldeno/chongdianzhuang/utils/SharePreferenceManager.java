/*
 * Wraps the private preferences file named by Constants.USER_INFO with typed getters and a
 * chainable writer. One editor, created in the constructor, is shared by all writes: put commits
 * at once, while remove and clear only stage changes until commit() is called, or until any later
 * put commits them along with its own value.
 */
package com.raldeno.chongdianzhuang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldeno.chongdianzhuang.common.Constants;

import java.util.Map;

/**
 * 应用程序中共享数据
 * 
 * 
 */
public class SharePreferenceManager {
	private SharedPreferences mySp;
	private SharedPreferences.Editor mEditor;

	public SharePreferenceManager(Context mCtx) {

		mySp = mCtx.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
		mEditor = mySp.edit();
	}

	/**
	 * 获取保存的数据
	 * 
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		return mySp.getBoolean(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return mySp.getInt(key, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		return mySp.getLong(key, defaultValue);
	}

	public float getFloat(String key, float defaultValue) {
		return mySp.getFloat(key, defaultValue);
	}

	public String getString(String key, String defaultValue) {
		return mySp.getString(key, defaultValue);
	}

	/**
	 * 返回所有的键值对
	 * 
	 * @return
	 */
	public Map<String, ?> getAll() {
		return mySp.getAll();
	}

	/**
	 * Integer/Byte都是用int存储
	 */
	public SharePreferenceManager put(String key, Object object) {
		if (object instanceof Boolean) {
			mEditor.putBoolean(key, ((Boolean) object).booleanValue()).commit();
		} else if (object instanceof Integer || object instanceof Byte) {
			mEditor.putInt(key, ((Number) object).intValue()).commit();
		} else if (object instanceof Long) {
			mEditor.putLong(key, ((Long) object).longValue()).commit();
		} else if (object instanceof Float) {
			mEditor.putFloat(key, ((Float) object).floatValue()).commit();
		} else if (object instanceof String) {
			mEditor.putString(key, ((String) object)).commit();
		}
		return this;
	}

	public SharePreferenceManager remove(String key) {
		mEditor.remove(key);
		return this;
	}

	public SharePreferenceManager clear() {
		mEditor.clear();
		return this;
	}

	public boolean contains(String key) {
		return mySp.contains(key);
	}

	/**
	 * Persists whatever remove or clear staged on the shared editor and returns whether the write
	 * succeeded.
	 */
	public boolean commit() {
		return mEditor.commit();
	}
}
