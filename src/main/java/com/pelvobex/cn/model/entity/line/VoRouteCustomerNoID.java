/*
 * Holds a traveller's details with the same name, sex, adult, document, phone and birthday fields
 * as VoRouteCustomer, but has no redId. It adds certificate issue and expiry dates and has no
 * place-of-issue fields. The document type defaults to ID_CARD with a matching name, and the area
 * code to +86, so an instance left unset still names a document type. It defines no equals or
 * hashCode, so instances compare by identity.
 */
package com.pelvobex.cn.model.entity.line;

public class VoRouteCustomerNoID {
    private String firstName;//姓
    private String lastName;//名
    private int isMale = 1;//1:男 0：女
    private int isAdult;
    /**
     * Unlike VoRouteCustomer, whose type starts empty, this defaults to ID_CARD. Change
     * indentifyName along with it, because nothing keeps the pair in step.
     */
    private String indentifyType = "ID_CARD";//证件类型：ID_CARD（身份证）、IDENTITY_CARD（户口本）、PASSPORT（护照）
    private String indentifyName = "身份证";//证件类型中文说明：身份证、户口本、护照
    private String indentifyCode;//证件号码
    private String areaCode = "+86";
    private String mobile;//手机号
    private String birthday;//格式yyyy-MM-dd

    /**
     * Both dates are plain strings that are never parsed or compared here, and toString leaves
     * them out.
     */
    private String certIssueDate;//证件签发日期
    private String certExpireTime;//证件有效期
    public String getCertIssueDate() {
        return certIssueDate;
    }

    public void setCertIssueDate(String certIssueDate) {
        this.certIssueDate = certIssueDate;
    }

    public String getCertExpireTime() {
        return certExpireTime;
    }

    public void setCertExpireTime(String certExpireTime) {
        this.certExpireTime = certExpireTime;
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
    public String toString() {
        return "VoRouteCustomer{" +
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
