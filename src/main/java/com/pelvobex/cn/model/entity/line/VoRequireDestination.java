/*
 * Describes one chosen destination, which may be a sight, a city or a province, together with an
 * auto flag. It defines value equality over all eight fields and a matching hashCode. As a result,
 * list lookups and removals, and hash-based sets, treat two separately built instances with
 * identical fields as the same destination.
 */
package com.pelvobex.cn.model.entity.line;

import java.util.Objects;

/**
 * 选中的目的地（景点、城市或省份）
 */
public class VoRequireDestination {
    /**
     * All three id and name pairs are stored whatever type holds, and equality compares every
     * pair, so a pair left at 0 and null must also match for two destinations to be equal.
     */
    private int type;
    /**
     * isAuto takes part in equality, so the same sight added once with isAuto 0 and once with 1
     * counts as two different destinations.
     */
    private int isAuto;
    private int sightId;
    private String sightName;
    private int cityId;
    private String cityName;
    private int provinceId;
    private String provinceName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(int isAuto) {
        this.isAuto = isAuto;
    }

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

    /**
     * 所有字段都相同才是同一个目的地（列表里按它查找、去掉已选的）
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared rather than instanceof, so an instance of a subclass never equals a
        // plain instance, even when every field is identical.
        if (o == null || getClass() != o.getClass()) return false;
        VoRequireDestination that = (VoRequireDestination) o;
        // Names are compared with Objects.equals, so a null name equals only another null name and
        // the comparison cannot throw.
        return type == that.type && isAuto == that.isAuto && sightId == that.sightId && cityId == that.cityId
                && provinceId == that.provinceId && Objects.equals(sightName, that.sightName)
                && Objects.equals(cityName, that.cityName) && Objects.equals(provinceName, that.provinceName);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals uses, so equal objects always share a hash
        // code. The setters make every field mutable, and changing one after the object is stored
        // in a HashSet or used as a HashMap key leaves that entry unreachable.
        return Objects.hash(type, isAuto, sightId, sightName, cityId, cityName, provinceId, provinceName);
    }

    @Override
    public String toString() {
        // isAuto and cityName are left out of the output, so two instances that print identically
        // can still be unequal.
        return "VoRequireDestination{" +
                "type=" + type +
                ", sightId=" + sightId +
                ", sightName='" + sightName + '\'' +
                ", cityId=" + cityId +
                ", provinceId=" + provinceId +
                ", provinceName='" + provinceName + '\'' +
                '}';
    }
}
