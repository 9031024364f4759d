/*
 * Wraps fastjson parsing and serialization so callers get null or an empty list instead of an
 * exception when the input is null or malformed. The three readers differ only in what they return
 * when parsing fails.
 */
package com.raldeno.chongdianzhuang.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 与对象互转（fastjson，通过 getter/setter 映射）
 */
public class JsonUtility {

	/**
	 * JSON 转对象，null 或无法解析时返回 null
	 */
	public static <T> T fromBean(String json, Class<T> clazz) {
		if (json == null) {
			return null;
		}
		try {
			// Any parse or mapping exception lands in the catch and yields null, including a JSON
			// field whose type does not fit the bean.
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * JSON 数组转列表，null 或无法解析时返回空列表
	 */
	public static <T> List<T> fromList(String json, Class<T> clazz) {
		List<T> list = null;
		if (json != null) {
			try {
				list = JSON.parseArray(json, clazz);
			} catch (Exception e) {
				list = null;
			}
		}
		// Because of this fallback, callers can iterate the result without a null check; for
		// example, fromList("not json", X.class) returns an empty ArrayList.
		return list == null ? new ArrayList<T>() : list;
	}

	/**
	 * 取 JSON 对象中 key 的值（字符串形式），null、无法解析或没有该 key 时返回 null
	 */
	public static String fromString(String json, String key) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject object = JSON.parseObject(json);
			// getString turns non-string values into text, so {"n":5} gives "5" for key "n"; a key
			// that is absent gives null.
			return object == null ? null : object.getString(key);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 对象转 JSON
	 */
	public static String BeanToJson(Object bean) {
		return JSON.toJSONString(bean);
	}
}
