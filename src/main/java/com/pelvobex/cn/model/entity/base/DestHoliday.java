package com.pelvobex.cn.model.entity.base;

/**
 * 目的地某一天的节假日信息，按 date 存入 BaseDataModel.holidayMap
 */
public class DestHoliday {
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "DestHoliday{" +
                "date='" + date + "'" +
                "}";
    }
}
