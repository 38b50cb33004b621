package com.pelvobex.tribe.ethnic.bean;

/**
 * The user info as the tribe screens read it (from the login user, or the "userInfo" object of
 * queryUserInfo): phone, sex, portrait and whether the real-name check has passed ("true").
 */
public class UserInfoReflect {
    private String mobile;
    private String sex;
    private String headPic;
    private String zmCertificationPassed;

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getZmCertificationPassed() {
        return zmCertificationPassed;
    }
}
