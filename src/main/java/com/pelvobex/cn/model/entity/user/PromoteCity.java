/*
 * One city open for anchor promotion: a string code, a name and a region id, read-only.
 */
package com.pelvobex.cn.model.entity.user;

/**
 * 主播推广城市（getAllPromoteCity）
 */
public class PromoteCity {
    private String cityCode;
    private String cityName;
    private int regionId;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getRegionId() {
        return regionId;
    }
}
