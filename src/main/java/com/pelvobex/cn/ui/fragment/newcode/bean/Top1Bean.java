/*
 * Wraps a list of WeekendListVo items that starts as null. The add and clear methods first create
 * an empty ArrayList, so after any of them getList returns a list, while setList can store any
 * list, or null, by reference.
 */
package com.pelvobex.cn.ui.fragment.newcode.bean;

import com.pelvobex.tribe.weekend.bean.WeekendList;

import java.util.ArrayList;
import java.util.List;

public class Top1Bean {

    private List<WeekendList.WeekendListVo> list;

    public List<WeekendList.WeekendListVo> getList() {
        return list;
    }

    public void setList(List<WeekendList.WeekendListVo> list) {
        this.list = list;
    }

    public void addData(WeekendList.WeekendListVo bean) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(bean);
    }

    public void clearData() {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
    }

    public void addAll(List<WeekendList.WeekendListVo> weekendList) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // The argument goes straight to ArrayList.addAll, so a null weekendList throws
        // NullPointerException.
        list.addAll(weekendList);
    }
}
