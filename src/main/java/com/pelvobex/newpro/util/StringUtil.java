/*
 * Two small string helpers: isAllLetter accepts only ASCII letters, so "abc" is true but "ab1" and
 * "é" are false.
 */
package com.pelvobex.newpro.util;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 全部是英文字母（空串为 false）
     */
    public static boolean isAllLetter(String text) {
        return !TextUtils.isEmpty(text) && text.matches("[A-Za-z]+");
    }

    /**
     * Null goes in, null comes out, instead of throwing.
     */
    public static String getUperLetter(String text) {
        return text == null ? null : text.toUpperCase();
    }
}
