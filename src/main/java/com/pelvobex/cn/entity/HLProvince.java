/*
 * xUtils entity for hlprovince: id, name and pinyin with plain accessors.
 */
package com.pelvobex.cn.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 省份（本地库表 hlprovince，随包自带）
 */
@Table(name = "hlprovince")
public class HLProvince {
    /**
     * id is the table's primary key, so each province id maps to one row.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "name")
    private String name;
    @Column(name = "pinyin")
    private String pinyin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
