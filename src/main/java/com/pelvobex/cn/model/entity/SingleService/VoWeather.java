/*
 * Read-only weather for one city: the current reading in temperature and cond, the day's range,
 * and further days in dayList. All temperatures are Strings, so comparing them needs parsing.
 */
package com.pelvobex.cn.model.entity.SingleService;

import java.util.List;

/**
 * 城市天气：当天与之后几天的预报（base/queryWeather）
 */
public class VoWeather {
    private String cityName;
    private String datetime;
    private String cond;
    private String temperature;//当前温度
    private String minTemperature;
    private String maxTemperature;
    /**
     * Can be null or empty. Each entry carries its own date, condition code and range.
     */
    private List<VoWeatherDay> dayList;

    public String getCityName() {
        return cityName;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getCond() {
        return cond;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getMinTemperature() {
        return minTemperature;
    }

    public String getMaxTemperature() {
        return maxTemperature;
    }

    public List<VoWeatherDay> getDayList() {
        return dayList;
    }
}
