/*
 * Turns a name into an index letter: getFirstLetter runs the name through the pinyin helper, then
 * getENFirstLetter keeps the first character, upper-cased, only when it is A to Z.
 */
package com.pelvobex.newpro.util;

import android.text.TextUtils;

/**
 * 拼音工具
 */
public class PinyinUtils {

    /**
     * 汉字转拼音（大写，无声调）
     */
    public static String getPinyin(String name) {
        // Hands the name unchanged to the same-named class in the quickindex package and returns
        // its result as is.
        return com.jalredex.chat.widget.quickindex.PinyinUtils.getPinyin(name);
    }

    /**
     * 名字拼音的首字母（大写）；不是字母时为 "#"
     */
    public static String getFirstLetter(String name) {
        return getENFirstLetter(getPinyin(name));
    }

    /**
     * 拼音串的首字母（大写）；为空或不是字母时为 "#"
     */
    public static String getENFirstLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        String first = pinyin.substring(0, 1).toUpperCase();
        // For example, "zhangsan" gives "Z", while "3abc" or null gives "#".
        return first.matches("[A-Z]") ? first : "#";
    }
}
