/*
 * One forecast day with a date, a condition code and a temperature range, all as read-only
 * Strings. Nothing here checks that the minimum is below the maximum.
 */
package com.pelvobex.cn.model.entity.SingleService;

/**
 * 一天的天气预报
 */
public class VoWeatherDay {
    private String datetime;
    private String cond;//天气代码，对应图标文件名
    private String minTemperature;
    private String maxTemperature;

    public String getDatetime() {
        return datetime;
    }

    public String getCond() {
        return cond;
    }

    public String getMinTemperature() {
        return minTemperature;
    }

    public String getMaxTemperature() {
        return maxTemperature;
    }
}
