/*
 * Wraps Gson for JSON conversion. A lazily created shared instance serves toJson and both fromJson
 * overloads, which catch parse errors, log them and return null. getGson(String) instead builds a
 * new instance on each call that skips fields by name.
 */
package com.jalredex.chat.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {

	private static Gson mGson;

	public static String toJson(Object object) {
		return getGson().toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		T t = null;
		try {
			t = getGson().fromJson(json, clazz);
		} catch (Exception e) {
			LogUtils.e("Gson错误:" + e.getMessage());
		}
		return t;
	}

	public static <T> T fromJson(String json, Type type) {
		T t = null;
		try {
			t = getGson().fromJson(json, type);
		} catch (Exception e) {
			LogUtils.d("Gson错误:" + e.getMessage());
		}
		return t;
	}

	public static Gson getGson() {
		if (mGson == null) {
			mGson = new Gson();
		}
		return mGson;
	}

	public static Gson getGson(final String exclusion) {
		return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
			@Override
			public boolean shouldSkipField(FieldAttributes f) {
				// Substring match on the field name: an exclusion of "id" also skips "userId". A
				// null exclusion skips nothing.
				return exclusion == null ? false : f.getName().contains(exclusion);
			}

			@Override
			public boolean shouldSkipClass(Class<?> clazz) {
				return false;
			}
		}).create();
	}

}
