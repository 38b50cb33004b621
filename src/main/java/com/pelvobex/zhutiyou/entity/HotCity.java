/*
 * Holds a city name and a selected flag, which has no setter here and so stays false.
 */
package com.pelvobex.zhutiyou.entity;

/**
 * 热门地点标签（城市名与是否选中）
 */
public class HotCity {
    private String cityName;
    private boolean selected;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isSelected() {
        return selected;
    }
}
