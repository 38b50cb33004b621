/*
 * Static helpers that add a fixed prefix to messages and send them to the Android log at debug,
 * info or error level. The Object overloads with a label serialize the object through GsonUtils
 * first. ld splits text longer than 2800 characters into numbered chunks.
 */
package com.jalredex.chat.utils;

import android.util.Log;

public class LogUtils {
	public static final int noPrint = 4;
	public static void d(String text) {
		Log.d("------------", "Sample Labs Ltd.---------:  " + text);
	}
	public static void ld(String text) {
		if (text == null){
			Log.d("ldSampleLabs----:", "null");
		} else if (text.length()<= 2800) {
			Log.d("ldSampleLabs----:", text);
		} else {
			int length = 2800;
			// 分段输出,每段带上前一段末尾的50个字符
			for (int i = 0; i < text.length(); i += length) {
				// Each chunk after the first starts 50 characters early so that neighbouring
				// chunks overlap. For 6000 characters the chunks are 0–2800, 2750–5600 and
				// 5550–6000, tagged with suffixes 0, 2800 and 5600.
				int L = i - 50 < 0 ? 0 : i - 50;
				if (i + length < text.length())
					Log.d("ldSampleLabs-" + i, "--------------------------------" + text.substring(L, i + length));
				else
					Log.d("ldSampleLabs-" + i, "--------------------------------" + text.substring(L, text.length()));
			}
		}
	}
	public static void d(Object text) {
		Log.d("------------", "Sample Labs Ltd.---------:  " + text);
	}
	public static void l(String text) {
		d(text);
	}
	public static void i(String text) {
		Log.i("------------", "Sample Labs Ltd.---------:  " + text);
	}
	public static void d(String log, String text) {
		Log.d(log, "Sample Labs Ltd.---------:  " + text);
	}
	public static void i(String log, String text) {
		Log.i(log, "Sample Labs Ltd.---------:  " + text);
	}
	public static void d(String log, Object object) {
		// The object is logged in its JSON form from Gson, not through toString, and the log
		// argument is ignored as a tag.
		Log.d("--------", "Sample Labs Ltd.---------:   "+log + GsonUtils.toJson(object));
	}
	public static void e(String log, Object object) {
		Log.e("--------", "Sample Labs Ltd.---------:   "+log + GsonUtils.toJson(object));
	}
	public static void e(String text) {
		Log.e("------------", "Sample Labs Ltd.---------:  " + text);
	}
	public static void modify() {
		Log.d("------------", "Sample Labs Ltd.---------: 需要修改 ");
	}
}
