/*
 * Searches a list of strings for any element that contains a given substring.
 */
package com.pelvobex.newpro.util;

import android.text.TextUtils;

import java.util.List;

public class ListUtils {
    /**
     * 根据字符串中是否包含此字符串返回
     */
    public static boolean hasContain(List<String> list, String obj) {
        // Gives true when any non-empty element contains obj, for example "abc" with "b". A null
        // or empty obj, or a null or empty list, gives false.
        if (list != null && list.size() > 0 && !TextUtils.isEmpty(obj)) {
            for (String string : list) {
                if (!TextUtils.isEmpty(string)) {
                    if (string.contains(obj)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
