/*
 * Maps hlhotscenery with every column inherited from HLScenery; only the class annotation points
 * it at another table.
 */
package com.pelvobex.cn.entity;

import org.xutils.db.annotation.Table;

/**
 * 热门景点（本地库表 hlhotscenery）: the same columns as hlscenery, refilled from the server by
 * GetHotSceneryTask.
 */
@Table(name = "hlhotscenery")
public class HLHotScenery extends HLScenery {

    /**
     * No-argument constructor, so the ORM can create rows on read.
     */
    public HLHotScenery() {
    }

    /**
     * Sets every field except sId, which stays 0 so the database generates it on save; note that
     * longitude comes before latitude in the arguments.
     */
    public HLHotScenery(int sightId, String sightName, String destinationType, double longitude, double latitude,
                        String pinyin, String shortName, int sightType, int cityId, String cityName,
                        int provinceId, String provinceName, int freeTime, String picUrl) {
        setSightId(sightId);
        setSightName(sightName);
        setDestinationType(destinationType);
        setLongitude(longitude);
        setLatitude(latitude);
        setPinyin(pinyin);
        setShortName(shortName);
        setSightType(sightType);
        setCityId(cityId);
        setCityName(cityName);
        setProvinceId(provinceId);
        setProvinceName(provinceName);
        setFreeTime(freeTime);
        setPicUrl(picUrl);
    }
}
