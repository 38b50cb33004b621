/*
 * Contact for a custom line order. It stores a full name alongside separate familyName and
 * gevenName fields, and nothing here joins or splits them.
 */
package com.pelvobex.cn.model.entity.order;

/**
 * 定制线路订单联系人
 */
public class OpLinkman2 {
    private String name;
    private String familyName;
    private String gevenName;
    private String mobile;
    private String email;
    private String globalCode;

    /**
     * name, mobile, email and globalCode have setters but no getters in this class.
     */
    public void setName(String name) {
        this.name = name;
    }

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

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGlobalCode(String globalCode) {
        this.globalCode = globalCode;
    }
}
