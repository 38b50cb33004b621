package com.jalredex.chat.bean;

/**
 * The "userInfo" object of queryUserInfo as far as the race screens read it: whether the user's
 * real-name check has passed ("true" when it has).
 */
public class UserInfoReflect {

    private String zmCertificationPassed;

    public String getZmCertificationPassed() {
        return zmCertificationPassed;
    }

    public void setZmCertificationPassed(String zmCertificationPassed) {
        this.zmCertificationPassed = zmCertificationPassed;
    }
}
