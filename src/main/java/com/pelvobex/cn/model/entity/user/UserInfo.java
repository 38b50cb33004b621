/*
 * Member profile parsed from the server and also stored in the xUtils table userinfo. Each
 * annotated field maps to a column of the same name. Because id is a primary key that is not
 * generated, the caller chooses it, and every save with the same id addresses the same row. xUtils
 * stores a field only if it carries @Column, so a new field needs the annotation to be persisted.
 */
package com.pelvobex.cn.model.entity.user;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 会员信息（queryMemberInfo 返回），本地只缓存 id 为 1 的一行
 */
@Table(name = "userinfo")
public class UserInfo {
    /**
     * A fresh instance has id 0 until setId is called, since autoGen=false stops xUtils from
     * assigning one.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "userId")
    private String userId;
    @Column(name = "nickName")
    private String nickName;
    @Column(name = "name")
    private String name;
    @Column(name = "headPic")
    private String headPic;
    @Column(name = "sex")
    private String sex;
    @Column(name = "mobile")
    private String mobile;
    @Column(name = "grade")
    private String grade;
    @Column(name = "roles")
    private String roles;
    /**
     * Stored as a string. Parse it before doing any arithmetic, for example new
     * BigDecimal("12.50").
     */
    @Column(name = "money")
    private String money;
    @Column(name = "cover")
    private String cover;
    /**
     * zmScore and zmCertificationPassed are both strings, so compare them as text.
     */
    @Column(name = "zmScore")
    private String zmScore;
    @Column(name = "zmCertificationPassed")
    private String zmCertificationPassed;
    /**
     * Stored as an int column, unlike most fields here, which are strings.
     */
    @Column(name = "isInterTribe")
    private int isInterTribe;
    @Column(name = "introduce")
    private String introduce;
    @Column(name = "freedom")
    private String freedom;//星级特权，NOBLE 为贵族

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getZmScore() {
        return zmScore;
    }

    public void setZmScore(String zmScore) {
        this.zmScore = zmScore;
    }

    public String getZmCertificationPassed() {
        return zmCertificationPassed;
    }

    public void setZmCertificationPassed(String zmCertificationPassed) {
        this.zmCertificationPassed = zmCertificationPassed;
    }

    public int getIsInterTribe() {
        return isInterTribe;
    }

    public void setIsInterTribe(int isInterTribe) {
        this.isInterTribe = isInterTribe;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getFreedom() {
        return freedom;
    }

    public void setFreedom(String freedom) {
        this.freedom = freedom;
    }

    /**
     * Covers id through isInterTribe. Introduce and freedom are left out of the output.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "id=" + id +
                ", userId='" + userId + "'" +
                ", nickName='" + nickName + "'" +
                ", name='" + name + "'" +
                ", headPic='" + headPic + "'" +
                ", sex='" + sex + "'" +
                ", mobile='" + mobile + "'" +
                ", grade='" + grade + "'" +
                ", roles='" + roles + "'" +
                ", money='" + money + "'" +
                ", cover='" + cover + "'" +
                ", zmScore='" + zmScore + "'" +
                ", zmCertificationPassed='" + zmCertificationPassed + "'" +
                ", isInterTribe=" + isInterTribe +
                "}";
    }
}
