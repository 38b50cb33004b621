/*
 * Holds one day of a line's itinerary as a mutable bean: the day's date, weekday and index,
 * separate lists of route details for morning, afternoon and night, and flags and counts for that
 * day. Other code fills it through setters and reads it back through getters. Nothing here
 * validates or derives a value, so each field holds whatever the caller last set, and unset lists
 * stay null. toString joins every field into one string for logging.
 */
package com.pelvobex.cn.model.entity.line;

import java.util.List;

public class VoLineRoute {
    private int lineId;//线路Id
    private String datetime;//线路日期
    private String week;
    /**
     * Stored as an int next to the string datetime, and nothing here keeps the two consistent, so
     * callers must set both.
     */
    private int dateNo;//第n天
    /**
     * This flag and the next use 1 and 2 rather than 0 and 1, so the default 0 of an unset
     * instance matches neither documented value.
     */
    private int mornSightSeeing;//上午是否有景点 1=有；2=无
    private int afterSightSeeing;//下午是否有景点 1=有；2=无
    /**
     * Left null until set, so callers that iterate it must handle null.
     */
    private List<String> locationList;
    /**
     * The three period lists start null. Each setter stores the caller's list reference, so later
     * changes to that list show through this object.
     */
    private List<VoRouteDetail> morning;//上午
    private List<VoRouteDetail> afternoon;//下午
    private List<VoRouteDetail> night;//晚上
    /**
     * Uses the 0/1/2 scale, unlike the 1/2 sightseeing flags. An unset instance reads 0 here,
     * which is the morning value.
     */
    private int startPeriod;// 开始时间  0：上午  1：下午  2：晚上
    private int endPeriod;//  结束时间  0：上午  1：下午  2：晚上
    private List<String> citys;//集合城市
    private int trafficCount;//交通数量

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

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

    public List<VoRouteDetail> getMorning() {
        return morning;
    }

    public void setMorning(List<VoRouteDetail> morning) {
        this.morning = morning;
    }

    public List<VoRouteDetail> getAfternoon() {
        return afternoon;
    }

    public void setAfternoon(List<VoRouteDetail> afternoon) {
        this.afternoon = afternoon;
    }

    public List<VoRouteDetail> getNight() {
        return night;
    }

    public void setNight(List<VoRouteDetail> night) {
        this.night = night;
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

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public List<String> getCitys() {
        return citys;
    }

    public void setCitys(List<String> citys) {
        this.citys = citys;
    }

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

    public int getTrafficCount() {
        return trafficCount;
    }

    public void setTrafficCount(int trafficCount) {
        this.trafficCount = trafficCount;
    }

    /**
     * Lists are printed through their own toString, so a null list appears as the text null and
     * each VoRouteDetail appears however that class formats itself.
     */
    @Override
    public String toString() {
        return "VoLineRoute{" +
                "lineId=" + lineId +
                ", datetime='" + datetime + '\'' +
                ", week='" + week + '\'' +
                ", dateNo=" + dateNo +
                ", mornSightSeeing=" + mornSightSeeing +
                ", afterSightSeeing=" + afterSightSeeing +
                ", locationList=" + locationList +
                ", morning=" + morning +
                ", afternoon=" + afternoon +
                ", night=" + night +
                ", startPeriod=" + startPeriod +
                ", endPeriod=" + endPeriod +
                ", citys=" + citys +
                ", trafficCount=" + trafficCount +
                '}';
    }
}
