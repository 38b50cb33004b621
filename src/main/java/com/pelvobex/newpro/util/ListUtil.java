/*
 * Generic list helpers: an equals-based membership test and a duplicate-removing copy built on it.
 */
package com.pelvobex.newpro.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListUtil<T> {


    /**
     * 判断list中是否包含obj
     */
    public boolean Contions(List<T> list, T obj) {
        if (list != null) {
            for (T t : list) {
                // Null elements never match, so a null obj always gives false.
                if (t != null && t.equals(obj)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a new list that keeps first occurrences in order, and an empty list for null or
     * empty input. Because Contions never matches null, every null is kept: [a, null, a, null]
     * gives [a, null, null].
     */
    public List<T> getUniqueList(List<T> list) {
        List<T> uniqueList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (T t : list) {
                if (!Contions(uniqueList, t)) {
                    uniqueList.add(t);
                    Log.d("aass", "不包含");
                } else {
                    Log.d("aass", "包含");
                }
            }
        } else {
            Log.d("aass", "list空了");
        }
        return uniqueList;
    }
}
