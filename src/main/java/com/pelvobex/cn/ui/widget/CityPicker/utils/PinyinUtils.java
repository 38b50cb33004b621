/*
 * Picks the city list's index header for a pinyin string: its first letter in upper case (e.g.
 * "hangzhou" gives "H"), or 定位 / 热门 for marker entries.
 */
package com.pelvobex.cn.ui.widget.CityPicker.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 拼音帮助类
 */
public class PinyinUtils {

    public static String getFirstLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            // Empty or null input gets the location header.
            return "定位";
        }
        //提取出拼音的首字母
        String firstLetter = pinyin.substring(0, 1);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(firstLetter).matches()) {
            return firstLetter.toUpperCase();
        } else if ("0".equals(firstLetter)) {
            return "定位";
        } else if ("1".equals(firstLetter)) {
            return "热门";
        } else {
            return "定位";
        }
    }
}
