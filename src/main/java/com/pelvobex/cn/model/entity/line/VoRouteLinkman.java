/*
 * Holds the contact person of a line order as mutable strings: family and given name, a separate
 * full-name field, mobile, email and area code.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 线路订单联系人
 */
public class VoRouteLinkman {
    private String familyName;
    private String gevenName;
    /**
     * customerName is stored apart from familyName and gevenName, and no setter builds it from
     * them, so a caller that changes one must keep the others consistent.
     */
    private String customerName;
    private String mobile;
    private String email;
    private String areaCode;

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getGevenName() {
        return gevenName;
    }

    public void setGevenName(String gevenName) {
        this.gevenName = gevenName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Prints every field, mobile and email included, so the output carries contact details
     * wherever it is logged.
     */
    @Override
    public String toString() {
        return "VoRouteLinkman{" +
                "familyName='" + familyName + "'" +
                ", gevenName='" + gevenName + "'" +
                ", customerName='" + customerName + "'" +
                ", mobile='" + mobile + "'" +
                ", email='" + email + "'" +
                ", areaCode='" + areaCode + "'" +
                "}";
    }
}
