/*
 * Order contact: name, mobile number, email and globalCode, each a plain string with a getter and
 * setter. No format check is made here, so callers must validate before filling it.
 */
package com.pelvobex.cn.model.entity.order;

/**
 * 订单联系人
 */
public class OpLinkman {
    private String linkmanName;
    private String mobile;
    private String email;
    /**
     * Kept apart from mobile and passed on unchanged.
     */
    private String globalCode;

    public String getLinkmanName() {
        return linkmanName;
    }

    public void setLinkmanName(String linkmanName) {
        this.linkmanName = linkmanName;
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

    public String getGlobalCode() {
        return globalCode;
    }

    public void setGlobalCode(String globalCode) {
        this.globalCode = globalCode;
    }
}
