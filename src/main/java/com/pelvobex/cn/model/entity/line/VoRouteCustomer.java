/*
 * Holds one traveller's details for a route order as a mutable bean. It covers name parts, sex and
 * adult flags, the identity document's type, name and number, phone area code and number,
 * birthday, and the document's place of issue and validity date. Sex, document type and area code
 * have default values. equals and hashCode cover the same eleven fields, redId through birthday,
 * and leave out the three issue-place and validity fields, so two customers that differ only in
 * those compare equal and hash alike.
 */
package com.pelvobex.cn.model.entity.line;

public class VoRouteCustomer {
    /**
     * Compared first in equals and used as the starting value of hashCode.
     */
    private int redId;

    private String firstName;//姓
    private String lastName;//名
    /**
     * Defaults to 1, so a new customer counts as male until set, while isAdult has no initialiser
     * and starts at 0.
     */
    private int isMale = 1;//1:男 0：女
    private int isAdult;
    /**
     * Starts as the empty string rather than null, so the null branches for this field in equals
     * and hashCode apply only after a caller sets it to null.
     */
    private String indentifyType = "";//证件类型：ID_CARD（身份证）、IDENTITY_CARD（户口本）、PASSPORT（护照）
    private String indentifyName;//证件类型中文说明：身份证、户口本、护照
    private String indentifyCode;//证件号码
    /**
     * Preset on each new instance, so a customer whose area code is never set still compares and
     * hashes with +86.
     */
    private String areaCode = "+86";
    private String mobile;//手机号
    private String birthday;//格式yyyy-MM-dd

    /**
     * These three fields appear in none of equals, hashCode or toString, so they are reached only
     * through their accessors.
     */
    private String identifyPlaceCode;//签发地代码
    private String identifyPlaceName;//签发地名称
    private String identifyEffectiveDate;//证件有效期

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

    public int getRedId() {
        return redId;
    }

    public void setRedId(int redId) {
        this.redId = redId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getIsMale() {
        return isMale;
    }

    public void setIsMale(int isMale) {
        this.isMale = isMale;
    }

    public int getIsAdult() {
        return isAdult;
    }

    public void setIsAdult(int isAdult) {
        this.isAdult = isAdult;
    }

    public String getIndentifyType() {
        return indentifyType;
    }

    public void setIndentifyType(String indentifyType) {
        this.indentifyType = indentifyType;
    }

    public String getIndentifyName() {
        return indentifyName;
    }

    public void setIndentifyName(String indentifyName) {
        this.indentifyName = indentifyName;
    }

    public String getIndentifyCode() {
        return indentifyCode;
    }

    public void setIndentifyCode(String indentifyCode) {
        this.indentifyCode = indentifyCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VoRouteCustomer customer = (VoRouteCustomer) o;

        if (redId != customer.redId) return false;
        if (isMale != customer.isMale) return false;
        if (isAdult != customer.isAdult) return false;
        if (indentifyType != null ? !indentifyType.equals(customer.indentifyType) : customer.indentifyType != null)
            return false;
        if (firstName != null ? !firstName.equals(customer.firstName) : customer.firstName != null)
            return false;
        if (lastName != null ? !lastName.equals(customer.lastName) : customer.lastName != null)
            return false;
        if (indentifyName != null ? !indentifyName.equals(customer.indentifyName) : customer.indentifyName != null)
            return false;
        if (indentifyCode != null ? !indentifyCode.equals(customer.indentifyCode) : customer.indentifyCode != null)
            return false;
        if (areaCode != null ? !areaCode.equals(customer.areaCode) : customer.areaCode != null)
            return false;
        if (mobile != null ? !mobile.equals(customer.mobile) : customer.mobile != null) return false;
        return birthday != null ? birthday.equals(customer.birthday) : customer.birthday == null;
    }

    @Override
    public int hashCode() {
        int result = redId;
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + isMale;
        result = 31 * result + isAdult;
        result = 31 * result + (indentifyType != null ? indentifyType.hashCode() : 0);
        result = 31 * result + (indentifyName != null ? indentifyName.hashCode() : 0);
        result = 31 * result + (indentifyCode != null ? indentifyCode.hashCode() : 0);
        result = 31 * result + (areaCode != null ? areaCode.hashCode() : 0);
        result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VoRouteCustomer{" +
                "redId=" + redId +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", isMale=" + isMale +
                ", isAdult=" + isAdult +
                ", indentifyType=" + indentifyType +
                ", indentifyName='" + indentifyName + '\'' +
                ", indentifyCode='" + indentifyCode + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", mobile='" + mobile + '\'' +
                ", birthday='" + birthday + '\'' +
                '}';
    }
}
