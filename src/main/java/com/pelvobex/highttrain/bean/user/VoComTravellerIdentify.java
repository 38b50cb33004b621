package com.pelvobex.highttrain.bean.user;

import java.io.Serializable;

/**
 * 普通旅客证件管理
 */
public class VoComTravellerIdentify implements Serializable {

    /**
     * 常用旅客证件管理主键
     */
    private Integer recId;
    /**
     * 旅客编号
     */
    private Integer travellerId;
    /**
     * 证件类型ID
     */
    private String identifyTypeId;
    /**
     * 证件类型名称
     */
    private String identifyTypeName;
    /**
     * 证件号码
     */
    private String identifyCode;
    /**
     * 证件签发地编号
     */
    private String identifyPlaceCode;
    /**
     * 证件签发地
     */
    private String identifyPlaceName;
    /**
     * 证件生效时间
     */
    private String identifyEffectiveDate;

    public String getIdentifyPlaceCode() {
        return identifyPlaceCode;
    }

    public void setIdentifyPlaceCode(String identifyPlaceCode) {
        this.identifyPlaceCode = identifyPlaceCode;
    }

    public String getIdentifyPlaceName() {
        return identifyPlaceName;
    }

    public void setIdentifyPlaceName(String identifyPlaceName) {
        this.identifyPlaceName = identifyPlaceName;
    }

    public String getIdentifyEffectiveDate() {
        return identifyEffectiveDate;
    }

    public void setIdentifyEffectiveDate(String identifyEffectiveDate) {
        this.identifyEffectiveDate = identifyEffectiveDate;
    }

    public Integer getRecId() {
        return recId;
    }

    public void setRecId(Integer recId) {
        this.recId = recId;
    }

    public Integer getTravellerId() {
        return travellerId;
    }

    public void setTravellerId(Integer travellerId) {
        this.travellerId = travellerId;
    }

    public String getIdentifyTypeId() {
        return identifyTypeId;
    }

    public void setIdentifyTypeId(String identifyTypeId) {
        this.identifyTypeId = identifyTypeId;
    }

    public String getIdentifyTypeName() {
        return identifyTypeName;
    }

    public void setIdentifyTypeName(String identifyTypeName) {
        this.identifyTypeName = identifyTypeName;
    }

    public String getIdentifyCode() {
        return identifyCode;
    }

    public void setIdentifyCode(String identifyCode) {
        this.identifyCode = identifyCode;
    }

    /**
     * Equality compares only recId, travellerId, identifyTypeId, identifyTypeName and
     * identifyCode. Two records that differ only in issue place or effective date are equal. A
     * null field matches only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so an instance of a subclass never equals an instance
        // of this class.
        if (o == null || getClass() != o.getClass()) return false;

        VoComTravellerIdentify that = (VoComTravellerIdentify) o;

        if (recId != null ? !recId.equals(that.recId) : that.recId != null) return false;
        if (travellerId != null ? !travellerId.equals(that.travellerId) : that.travellerId != null)
            return false;
        if (identifyTypeId != null ? !identifyTypeId.equals(that.identifyTypeId) : that.identifyTypeId != null)
            return false;
        if (identifyTypeName != null ? !identifyTypeName.equals(that.identifyTypeName) : that.identifyTypeName != null)
            return false;
        return identifyCode != null ? identifyCode.equals(that.identifyCode) : that.identifyCode == null;

    }

    /**
     * Uses the same five fields as equals, so equal objects hash alike. Add or drop a field in
     * both methods together. Null fields contribute 0.
     */
    @Override
    public int hashCode() {
        int result = recId != null ? recId.hashCode() : 0;
        result = 31 * result + (travellerId != null ? travellerId.hashCode() : 0);
        result = 31 * result + (identifyTypeId != null ? identifyTypeId.hashCode() : 0);
        result = 31 * result + (identifyTypeName != null ? identifyTypeName.hashCode() : 0);
        result = 31 * result + (identifyCode != null ? identifyCode.hashCode() : 0);
        return result;
    }

    /**
     * Prints the same five fields. Place code, place name and effective date never appear in the
     * output.
     */
    @Override
    public String toString() {
        return "VoComTravellerIdentify{" +
                "recId=" + recId +
                ", travellerId=" + travellerId +
                ", identifyTypeId=" + identifyTypeId +
                ", identifyTypeName='" + identifyTypeName + '\'' +
                ", identifyCode='" + identifyCode + '\'' +
                '}';
    }
}
