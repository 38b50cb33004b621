/*
 * Groups one dated entry of a line for confirmation: two date texts, a day number, morning and
 * afternoon sightseeing flags, a list of locations, and three time-of-day lists of VoConfirmLine
 * items. It also holds a hotel, two period ints and the city. It is a plain bean: setters store
 * references as given, with no validation. toString nests the lists and the hotel by calling their
 * own toString.
 */
package com.pelvobex.cn.model.entity.line;

import java.util.List;

public class VoLineConfirm {
    /**
     * lineId, like every int field here, starts at 0.
     */
    private int lineId;
    /**
     * 线路日期
     */
    private String routeDate;
    /**
     * 完整日期 如 1月23(周日)
     */
    private String datetime;

    /**
     * dateNo, startPeriod and endPeriod have no range check, and nothing in this class orders
     * startPeriod before endPeriod.
     */
    private int dateNo;
    /**
     * 上午是否有观景
     */
    private int mornSightSeeing;

    /**
     * 下午是否有观景
     */
    private int afterSightSeeing;
    /**
     * 地点列表
     */
    private List<String> locationList;
    /**
     * 早晨上午行程列表
     */
    private List<VoConfirmLine> morningList;
    /**
     * 下午行程列表
     */
    private List<VoConfirmLine> afternoonList;
    /**
     * 夜晚行程列表
     */
    private List<VoConfirmLine> nightList;
    /**
     * 酒店
     */
    private VoConfirmHotel hotel;

    private int startPeriod;

    private int endPeriod;
    /**
     * 城市id
     */
    private int cityId;
    /**
     * 城市名字
     */
    private String cityName;

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public String getRouteDate() {
        return routeDate;
    }

    public void setRouteDate(String routeDate) {
        this.routeDate = routeDate;
    }

    /**
     * datetime and routeDate are separate Strings; nothing here derives one from the other, so a
     * caller that changes one must update the other.
     */
    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getDateNo() {
        return dateNo;
    }

    public void setDateNo(int dateNo) {
        this.dateNo = dateNo;
    }

    public List<String> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<String> locationList) {
        this.locationList = locationList;
    }

    /**
     * Returns null on a fresh instance, as do the other list getters and getHotel, because none of
     * these fields is initialized; code that iterates the lists needs a null check.
     */
    public List<VoConfirmLine> getMorningList() {
        return morningList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getMorningList; the afternoon and night setters work the same way.
     */
    public void setMorningList(List<VoConfirmLine> morningList) {
        this.morningList = morningList;
    }

    public List<VoConfirmLine> getAfternoonList() {
        return afternoonList;
    }

    public void setAfternoonList(List<VoConfirmLine> afternoonList) {
        this.afternoonList = afternoonList;
    }

    public List<VoConfirmLine> getNightList() {
        return nightList;
    }

    public void setNightList(List<VoConfirmLine> nightList) {
        this.nightList = nightList;
    }

    public VoConfirmHotel getHotel() {
        return hotel;
    }

    public void setHotel(VoConfirmHotel hotel) {
        this.hotel = hotel;
    }

    public int getStartPeriod() {
        return startPeriod;
    }

    public void setStartPeriod(int startPeriod) {
        this.startPeriod = startPeriod;
    }

    public int getEndPeriod() {
        return endPeriod;
    }

    public void setEndPeriod(int endPeriod) {
        this.endPeriod = endPeriod;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * The sightseeing flags are ints rather than booleans, so any value is accepted; both start at
     * 0.
     */
    public int getMornSightSeeing() {
        return mornSightSeeing;
    }

    public void setMornSightSeeing(int mornSightSeeing) {
        this.mornSightSeeing = mornSightSeeing;
    }

    public int getAfterSightSeeing() {
        return afterSightSeeing;
    }

    public void setAfterSightSeeing(int afterSightSeeing) {
        this.afterSightSeeing = afterSightSeeing;
    }

    /**
     * Nested lists and the hotel print through their own toString, and a field that was never set
     * prints as null.
     */
    @Override
    public String toString() {
        return "VoLineConfirm{" +
                "lineId=" + lineId +
                ", routeDate='" + routeDate + '\'' +
                ", datetime='" + datetime + '\'' +
                ", dateNo=" + dateNo +
                ", mornSightSeeing=" + mornSightSeeing +
                ", afterSightSeeing=" + afterSightSeeing +
                ", locationList=" + locationList +
                ", morningList=" + morningList +
                ", afternoonList=" + afternoonList +
                ", nightList=" + nightList +
                ", hotel=" + hotel +
                ", startPeriod=" + startPeriod +
                ", endPeriod=" + endPeriod +
                ", cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                '}';
    }
}
