/*
 * Start and end of one span, kept as Strings. Their format and order are not checked here.
 */
package com.pelvobex.cn.model.entity.base;

/**
 * 节日的一段时间
 */
public class HolidayTime {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
