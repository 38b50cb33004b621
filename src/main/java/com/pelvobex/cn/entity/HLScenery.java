/*
 * xUtils entity for hlscenery: one sight with its ids, names, types, coordinates, city and
 * province, picture URL and freeTime. It has plain accessors and a toString for logs, and
 * HLHotScenery reuses every column under another table.
 */
package com.pelvobex.cn.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 景点（本地库表 hlscenery，随包自带并由 IncrementalUpDateSceneryTask 增量更新）
 */
@Table(name = "hlscenery")
public class HLScenery {
    /**
     * sId is a database-generated row key separate from sightId; nothing in the mapping makes
     * sightId unique.
     */
    @Column(name = "sId", isId = true, autoGen = true)
    private int sId;
    @Column(name = "sightId")
    private int sightId;
    @Column(name = "sightName")
    private String sightName;
    /**
     * destinationType is text while sightType is an int; they are separate columns.
     */
    @Column(name = "destinationType")
    private String destinationType;
    /**
     * Longitude comes before latitude here, the same order the HLHotScenery constructor uses.
     */
    @Column(name = "longitude")
    private double longitude;
    @Column(name = "latitude")
    private double latitude;
    @Column(name = "pinyin")
    private String pinyin;
    @Column(name = "shortName")
    private String shortName;
    @Column(name = "sightType")
    private int sightType;
    @Column(name = "cityId")
    private int cityId;
    /**
     * City and province are each kept by both id and name on every row.
     */
    @Column(name = "cityName")
    private String cityName;
    @Column(name = "provinceId")
    private int provinceId;
    @Column(name = "provinceName")
    private String provinceName;
    @Column(name = "picUrl")
    private String picUrl;
    @Column(name = "freeTime")
    private int freeTime;

    public int getsId() {
        return sId;
    }

    public void setsId(int sId) {
        this.sId = sId;
    }

    /**
     * Every accessor reads or writes its field directly, with no checks or conversion.
     */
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

    public String getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public int getSightType() {
        return sightType;
    }

    public void setSightType(int sightType) {
        this.sightType = sightType;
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

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    /**
     * Lists every column including sId, with string values quoted, for logging.
     */
    @Override
    public String toString() {
        return "HLScenery{" +
                "sId=" + sId +
                ", sightId=" + sightId +
                ", sightName='" + sightName + "'" +
                ", destinationType='" + destinationType + "'" +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", pinyin='" + pinyin + "'" +
                ", shortName='" + shortName + "'" +
                ", sightType=" + sightType +
                ", cityId=" + cityId +
                ", cityName='" + cityName + "'" +
                ", provinceId=" + provinceId +
                ", provinceName='" + provinceName + "'" +
                ", picUrl='" + picUrl + "'" +
                ", freeTime=" + freeTime +
                "}";
    }
}
