/*
 * xUtils entity for the hlcity table: a city with its names, pinyin, province and coordinates,
 * with plain accessors. It is Serializable, so it can be put in intents and bundles.
 */
package com.pelvobex.cn.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 城市（本地库表 hlcity，随包自带）
 */
@Table(name = "hlcity")
public class HLCity implements Serializable {
    /**
     * cityId is the primary key, so there is one row per city id.
     */
    @Column(name = "cityId", isId = true)
    private int cityId;
    @Column(name = "cityName")
    private String cityName;
    @Column(name = "shortName")
    private String shortName;
    @Column(name = "pinyin")
    private String pinyin;
    /**
     * The province is stored both as id and as name on each city row.
     */
    @Column(name = "provinceId")
    private int provinceId;
    @Column(name = "provinceName")
    private String provinceName;
    @Column(name = "latitude")
    private double latitude;
    @Column(name = "longitude")
    private double longitude;

    /**
     * Every accessor reads or writes its field directly, with no checks or conversion.
     */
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

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
