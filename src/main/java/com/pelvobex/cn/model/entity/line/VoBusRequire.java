/*
 * Holds the vehicle and insurance choices for a line. Every String field has a non-null default,
 * so an untouched instance already reads as a full charter with a driver-guide flag of "0".
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 用车与保险需求（L require/saveServiceRequire）
 */
public class VoBusRequire {
    private String lineId = "";
    /**
     * 1 包车全程，2 接送巴士，3 不包车；默认包车全程
     */
    private String busType = "1";
    /**
     * carType and seat start as empty strings rather than null, so callers can read them without a
     * null check.
     */
    private String carType = "";
    private String seat = "";
    private String isDriverGuide = "0";
    /**
     * isInsure is an int flag while the other flags are Strings; it defaults to 0.
     */
    private int isInsure;

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getIsDriverGuide() {
        return isDriverGuide;
    }

    public void setIsDriverGuide(String isDriverGuide) {
        this.isDriverGuide = isDriverGuide;
    }

    public int getIsInsure() {
        return isInsure;
    }

    public void setIsInsure(int isInsure) {
        this.isInsure = isInsure;
    }
}
