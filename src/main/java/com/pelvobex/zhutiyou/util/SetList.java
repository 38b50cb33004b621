/*
 * add rejects an element equal to one already present, returning false; contains scans the list
 * linearly.
 */
package com.pelvobex.zhutiyou.util;

import java.util.ArrayList;

/**
 * 不重复的列表：已有的元素不再加入
 */
public class SetList<T> extends ArrayList<T> {

    @Override
    public boolean add(T t) {
        if (contains(t)) {
            return false;
        }
        return super.add(t);
    }
}
