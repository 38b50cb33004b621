/*
 * One date's holiday entry. date has a setter so it can be set or overwritten locally, work is an
 * int flag, and holidayList holds the holidays on that day.
 */
package com.pelvobex.cn.model.entity.base;

import java.util.List;

/**
 * 目的地某一天的节假日信息，按 date 存入 BaseDataModel.holidayMap
 */
public class DestHoliday {
    private String date;
    private int work;
    private List<Holiday> holidayList;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getWork() {
        return work;
    }

    public List<Holiday> getHolidayList() {
        return holidayList;
    }

    /**
     * Prints holidayList through each element's toString. Holiday defines none, so its entries
     * show as class name and hash code.
     */
    @Override
    public String toString() {
        return "DestHoliday{" +
                "date='" + date + "'" +
                ", work=" + work +
                ", holidayList=" + holidayList +
                "}";
    }
}
