/*
 * Describes one sight offered on a line as a mutable bean. It holds identity, ticketing, suggested
 * and free durations, opening hours and closed days, descriptive text, pictures, address,
 * coordinates, an island marker and a selection flag. Setters store arrays by reference. equals
 * and hashCode cover the same eighteen fields, including selected and the double coordinates, so
 * two records with the same sightId compare unequal once one is toggled or moved. toString expands
 * the arrays element by element with Arrays.toString.
 */
package com.pelvobex.cn.model.entity.line;

import java.util.Arrays;

public class VoLineSight {
    private int sightId;
    private String sightName;
    private int isFree;//免票（0收费1免费）
    /**
     * Measured in hours, while freeTime below is in minutes, so convert before comparing them; for
     * example, teamTime 2 corresponds to 120 in freeTime units.
     */
    private int teamTime;//建议游玩时间(小时)
    private int freeTime;//官方可自由活动时间(分钟)
    /**
     * Kept as raw strings that this class never parses or checks against a date format.
     */
    private String[] restDay;//闭馆休息日期
    /**
     * Stored as text with opening and closing times both in HH:mm form, so any comparison of times
     * is left to callers, which must parse them first.
     */
    private String openStartTime;//开馆时间 HH:mm
    private String openEndTime;//闭馆时间HH:mm
    private String[] sightType;
    private String sightroduce;
    private String sightGrade;
    private String sightLevel;
    private String[] picUrl;
    private String address;//详细地址
    private double lng;
    private double lat;
    /**
     * Part of equals and hashCode, so changing it on an instance held in a HashSet, or used as a
     * HashMap key, leaves that entry unreachable by lookup.
     */
    private boolean selected;//是否选中
    private int islands;//是否为岛屿  0  陆地 1 岛屿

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

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getTeamTime() {
        return teamTime;
    }

    public void setTeamTime(int teamTime) {
        this.teamTime = teamTime;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    /**
     * Returns the internal array itself, so writing into the returned array changes this object
     * and its hash code.
     */
    public String[] getRestDay() {
        return restDay;
    }

    public void setRestDay(String[] restDay) {
        this.restDay = restDay;
    }

    public String getOpenStartTime() {
        return openStartTime;
    }

    public void setOpenStartTime(String openStartTime) {
        this.openStartTime = openStartTime;
    }

    public String getOpenEndTime() {
        return openEndTime;
    }

    public void setOpenEndTime(String openEndTime) {
        this.openEndTime = openEndTime;
    }

    public String[] getSightType() {
        return sightType;
    }

    public void setSightType(String[] sightType) {
        this.sightType = sightType;
    }

    public String getSightroduce() {
        return sightroduce;
    }

    public void setSightroduce(String sightroduce) {
        this.sightroduce = sightroduce;
    }

    public String getSightGrade() {
        return sightGrade;
    }

    public void setSightGrade(String sightGrade) {
        this.sightGrade = sightGrade;
    }

    public String getSightLevel() {
        return sightLevel;
    }

    public void setSightLevel(String sightLevel) {
        this.sightLevel = sightLevel;
    }

    public String[] getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String[] picUrl) {
        this.picUrl = picUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getIslands() {
        return islands;
    }

    public void setIslands(int islands) {
        this.islands = islands;
    }
    /**
     * Checks for the exact class rather than using instanceof, so a subclass instance never equals
     * a VoLineSight. Ints and booleans are compared first as cheap early exits. Strings are then
     * compared null-safely, with two nulls counting as equal, and arrays are compared element by
     * element.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VoLineSight that = (VoLineSight) o;

        if (sightId != that.sightId) return false;
        if (isFree != that.isFree) return false;
        if (teamTime != that.teamTime) return false;
        if (freeTime != that.freeTime) return false;
        // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0,
        // which matches the bit-based hashing of lng and lat below.
        if (Double.compare(that.lng, lng) != 0) return false;
        if (Double.compare(that.lat, lat) != 0) return false;
        if (selected != that.selected) return false;
        if (islands != that.islands) return false;
        if (sightName != null ? !sightName.equals(that.sightName) : that.sightName != null)
            return false;
        // Arrays.equals counts two null arrays as equal, but a null array as unequal to an empty
        // one.
        if (!Arrays.equals(restDay, that.restDay)) return false;
        if (openStartTime != null ? !openStartTime.equals(that.openStartTime) : that.openStartTime != null)
            return false;
        if (openEndTime != null ? !openEndTime.equals(that.openEndTime) : that.openEndTime != null)
            return false;
        if (!Arrays.equals(sightType, that.sightType)) return false;
        if (sightroduce != null ? !sightroduce.equals(that.sightroduce) : that.sightroduce != null)
            return false;
        if (sightGrade != null ? !sightGrade.equals(that.sightGrade) : that.sightGrade != null)
            return false;
        if (sightLevel != null ? !sightLevel.equals(that.sightLevel) : that.sightLevel != null)
            return false;
        if (!Arrays.equals(picUrl, that.picUrl)) return false;
        return address != null ? address.equals(that.address) : that.address == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = sightId;
        result = 31 * result + (sightName != null ? sightName.hashCode() : 0);
        result = 31 * result + isFree;
        result = 31 * result + teamTime;
        result = 31 * result + freeTime;
        result = 31 * result + Arrays.hashCode(restDay);
        result = 31 * result + (openStartTime != null ? openStartTime.hashCode() : 0);
        result = 31 * result + (openEndTime != null ? openEndTime.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(sightType);
        result = 31 * result + (sightroduce != null ? sightroduce.hashCode() : 0);
        result = 31 * result + (sightGrade != null ? sightGrade.hashCode() : 0);
        result = 31 * result + (sightLevel != null ? sightLevel.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(picUrl);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        // Each double becomes its 64 IEEE bits, and the high and low 32-bit halves are XORed into
        // one int. For 0.0 every bit is zero, so the term adds 0. For -0.0 only the sign bit is
        // set, so the term becomes Integer.MIN_VALUE.
        temp = Double.doubleToLongBits(lng);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(lat);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // The boolean adds 1 or 0, so toggling selected changes the hash.
        result = 31 * result + (selected ? 1 : 0);
        result = 31 * result + islands;
        return result;
    }

    @Override
    public String toString() {
        return "VoLineSight{" +
                "sightId=" + sightId +
                ", sightName='" + sightName + '\'' +
                ", isFree=" + isFree +
                ", teamTime=" + teamTime +
                ", freeTime=" + freeTime +
                ", restDay=" + Arrays.toString(restDay) +
                ", openStartTime='" + openStartTime + '\'' +
                ", openEndTime='" + openEndTime + '\'' +
                ", sightType=" + Arrays.toString(sightType) +
                ", sightroduce='" + sightroduce + '\'' +
                ", sightGrade='" + sightGrade + '\'' +
                ", sightLevel='" + sightLevel + '\'' +
                ", picUrl=" + Arrays.toString(picUrl) +
                ", address='" + address + '\'' +
                ", lng=" + lng +
                ", lat=" + lat +
                ", selected=" + selected +
                ", islands=" + islands +
                '}';
    }
}
