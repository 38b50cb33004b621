package com.pelvobex.tribe.weekend.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 格式判断: numbers, Chinese character counts, line estimates and URL parameters.
 */
public class FormatUtils {

	/**
	 * Digits only, at least one.
	 */
	public static boolean isNumeric(String str) {
		if (TextUtils.isEmpty(str)) return false;
		return Pattern.compile("[0-9]+").matcher(str).matches();
	}

	/**
	 * A decimal number such as "12", "12.5" or "-3.0".
	 */
	public static boolean isFloatNumeric(String str) {
		if (TextUtils.isEmpty(str)) return false;
		return Pattern.compile("-?[0-9]+(\\.[0-9]+)?").matcher(str).matches();
	}

	/**
	 * How many Chinese characters the text holds, so callers can count them double width.
	 */
	public static int getChineseCount(String str) {
		if (str == null) return 0;
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '\u4e00' && c <= '\u9fa5') count++;
		}
		return count;
	}

	/**
	 * True when the text needs more than maxLines lines of lineWidth units, a Chinese character
	 * taking two units and each line break starting a new line.
	 */
	public static boolean isOverLines(String str, int maxLines, int lineWidth) {
		if (TextUtils.isEmpty(str)) return false;
		int lines = 0;
		for (String row : str.split("\n", -1)) {
			int count = row.length() + getChineseCount(row);
			lines += Math.max(1, (count + lineWidth - 1) / lineWidth);
		}
		return lines > maxLines;
	}

	/**
	 * The query parameters of a URL, keys in lower case ("a?groupInfoId=5" → {groupinfoid=5}).
	 */
	public static Map<String, String> urlSplit(String url) {
		Map<String, String> map = new HashMap<String, String>();
		if (url == null) return map;
		int index = url.indexOf('?');
		if (index < 0) return map;
		String query = url.substring(index + 1);
		int hash = query.indexOf('#');
		if (hash >= 0) query = query.substring(0, hash);
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && !TextUtils.isEmpty(kv[0])) {
				map.put(kv[0].toLowerCase(), kv[1]);
			}
		}
		return map;
	}
}
