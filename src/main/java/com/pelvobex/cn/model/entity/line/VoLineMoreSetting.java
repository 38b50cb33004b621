/*
 * Collects the extra settings of a line: trip length, a type code, a chosen sight and city, a
 * start date, and sights to avoid given as VoNameValue entries. Most fields can only be written;
 * dateCount, sightId, sightName and startDate can also be read back.
 */
package com.pelvobex.cn.model.entity.line;

import java.util.List;

/**
 * 更多设置（L require/saveRequireMore）
 */
public class VoLineMoreSetting {
    private int lineId;
    private int dateCount;
    private int type;
    private int sightId;
    private String sightName;
    private int cityId;
    private String cityName;
    /**
     * startDate is a plain string, and no format is enforced here.
     */
    private String startDate;
    /**
     * The list stays null until it is set, and the setter keeps the caller's list itself rather
     * than a copy.
     */
    private List<VoNameValue> dislikeSightList;

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public int getDateCount() {
        return dateCount;
    }

    public void setDateCount(int dateCount) {
        this.dateCount = dateCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSightId() {
        return sightId;
    }

    public void setSightId(int sightId) {
        this.sightId = sightId;
    }

    public String getSightName() {
        return sightName;
    }

    public void setSightName(String sightName) {
        this.sightName = sightName;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setDislikeSightList(List<VoNameValue> dislikeSightList) {
        this.dislikeSightList = dislikeSightList;
    }
}
