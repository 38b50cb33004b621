/*
 * Read-only holiday record. It holds an id, name, type and introduction as Strings, plus lists of
 * time spans, destinations and picture addresses, so one holiday can cover several spans and
 * places. Any of these lists can be null when absent, so callers check before iterating.
 */
package com.pelvobex.cn.model.entity.base;

import java.util.List;

/**
 * 节日（/base/rest/holiday）
 */
public class Holiday {
    private String holidayId;
    private String holidayName;
    private String holidayType;
    private String introduce;
    private List<HolidayTime> holidayTimeList;
    private List<HolidayDestination> holidayDestinationList;
    private List<String> pictureList;

    public String getHolidayId() {
        return holidayId;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public String getHolidayType() {
        return holidayType;
    }

    public String getIntroduce() {
        return introduce;
    }

    public List<HolidayTime> getHolidayTimeList() {
        return holidayTimeList;
    }

    public List<HolidayDestination> getHolidayDestinationList() {
        return holidayDestinationList;
    }

    public List<String> getPictureList() {
        return pictureList;
    }
}
