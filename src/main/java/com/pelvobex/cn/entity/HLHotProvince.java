/*
 * xUtils entity for hlhotprovince: a province id and name under a database-generated row key.
 */
package com.pelvobex.cn.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 热门省份（本地库表 hlhotprovince）.
 */
@Table(name = "hlhotprovince")
public class HLHotProvince {
    /**
     * pId is only the row key; nothing in the mapping makes provinceId unique across rows.
     */
    @Column(name = "pId", isId = true, autoGen = true)
    private int pId;
    @Column(name = "provinceId")
    private int provinceId;
    @Column(name = "name")
    private String name;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Leaves out pId.
     */
    @Override
    public String toString() {
        return "HLHotProvince{provinceId=" + provinceId + ", name='" + name + "'}";
    }
}
