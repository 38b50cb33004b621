/*
 * Sign-up details for a live anchor: identity, type, name, declaration, mobile number, entry flag,
 * city and three pictures.
 */
package com.pelvobex.cn.model.entity.user;

/**
 * 主播报名信息（saveLiveAnchor）
 */
public class LiveAnchorVo {
    /**
     * An Integer, so it can be left null when no user id is known.
     */
    private Integer userId;
    /**
     * anchorType and isEnter are int flags that can be set but not read back here.
     */
    private int anchorType;
    private String name;
    private String declaration;//参赛宣言
    private String mobile;
    private int isEnter;
    /**
     * Has a setter only, unlike name and mobile.
     */
    private String city;
    /**
     * One main picture and two extra pictures, each stored as a string with both accessors.
     */
    private String mainPic;
    private String extraPic1;
    private String extraPic2;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setAnchorType(int anchorType) {
        this.anchorType = anchorType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIsEnter(int isEnter) {
        this.isEnter = isEnter;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getExtraPic1() {
        return extraPic1;
    }

    public void setExtraPic1(String extraPic1) {
        this.extraPic1 = extraPic1;
    }

    public String getExtraPic2() {
        return extraPic2;
    }

    public void setExtraPic2(String extraPic2) {
        this.extraPic2 = extraPic2;
    }
}
