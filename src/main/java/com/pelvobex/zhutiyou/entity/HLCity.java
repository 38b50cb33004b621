/*
 * Maps one row of the xUtils table hlcity: cityId is the primary key, and name and pinyin are
 * read-only here.
 */
package com.pelvobex.zhutiyou.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 城市（本地库表 hlcity，随包自带）
 */
@Table(name = "hlcity")
public class HLCity {
    @Column(name = "cityId", isId = true)
    private int cityId;
    @Column(name = "cityName")
    private String cityName;
    @Column(name = "pinyin")
    private String pinyin;

    public String getCityName() {
        return cityName;
    }

    public String getPinyin() {
        return pinyin;
    }
}
