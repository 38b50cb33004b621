package com.pelvobex.highttrain.bean.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Common traveller record. Name fields default to "" and the other strings default to null.
 */
public class VoComTraveller implements Serializable {
    private Integer recId;
    private Integer userId;             // 创建用户ID
    /**
     * The four name fields start as "" so a fresh object prints '' rather than null. Their setters
     * still accept null.
     */
    private String cnSurname = "";        // 姓
    private String cnName = "";           // 名
    private String enSurname = "";        // 姓
    private String enName = "";           // 名
    private String sex;                 // 性别
    private String birthday;            // 出生日期

    private String areaCode;            // 电话所在地
    private String mobile;              // 手机号码
    private String email;               // 邮箱地址

    private String ageGradesName;       // 年龄等级名称
    private String ageGrades;           // 年龄等级代码
    private String nationalityName;     // 国籍名称
    private String nationalityCode;     // 国籍代码

    /**
     * Starts empty, not null. setIdentifyList can still store null, which equals and hashCode both
     * handle.
     */
    private List<VoComTravellerIdentify> identifyList = new ArrayList<>();

    public String getNationalityName() {
        return nationalityName;
    }

    public void setNationalityName(String nationalityName) {
        this.nationalityName = nationalityName;
    }

    public String getNationalityCode() {
        return nationalityCode;
    }

    public void setNationalityCode(String nationalityCode) {
        this.nationalityCode = nationalityCode;
    }

    public Integer getRecId() {
        return recId;
    }

    public void setRecId(Integer recId) {
        this.recId = recId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getCnSurname() {
        return cnSurname;
    }

    public void setCnSurname(String cnSurname) {
        this.cnSurname = cnSurname;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getEnSurname() {
        return enSurname;
    }

    public void setEnSurname(String enSurname) {
        this.enSurname = enSurname;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAgeGradesName() {
        return ageGradesName;
    }

    public void setAgeGradesName(String ageGradesName) {
        this.ageGradesName = ageGradesName;
    }

    public String getAgeGrades() {
        return ageGrades;
    }

    public void setAgeGrades(String ageGrades) {
        this.ageGrades = ageGrades;
    }

    public List<VoComTravellerIdentify> getIdentifyList() {
        return identifyList;
    }

    public void setIdentifyList(List<VoComTravellerIdentify> identifyList) {
        this.identifyList = identifyList;
    }

    /**
     * Compares every field except nationalityName and nationalityCode. Two records that differ
     * only in nationality are therefore equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass, not instanceof, so a subclass instance is never equal to a
        // VoComTraveller.
        if (o == null || getClass() != o.getClass()) return false;

        VoComTraveller that = (VoComTraveller) o;

        if (recId != null ? !recId.equals(that.recId) : that.recId != null) return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        if (cnSurname != null ? !cnSurname.equals(that.cnSurname) : that.cnSurname != null)
            return false;
        if (cnName != null ? !cnName.equals(that.cnName) : that.cnName != null) return false;
        if (enSurname != null ? !enSurname.equals(that.enSurname) : that.enSurname != null)
            return false;
        if (enName != null ? !enName.equals(that.enName) : that.enName != null) return false;
        if (sex != null ? !sex.equals(that.sex) : that.sex != null) return false;
        if (birthday != null ? !birthday.equals(that.birthday) : that.birthday != null)
            return false;
        if (areaCode != null ? !areaCode.equals(that.areaCode) : that.areaCode != null)
            return false;
        if (mobile != null ? !mobile.equals(that.mobile) : that.mobile != null) return false;
        if (email != null ? !email.equals(that.email) : that.email != null) return false;
        if (ageGradesName != null ? !ageGradesName.equals(that.ageGradesName) : that.ageGradesName != null)
            return false;
        if (ageGrades != null ? !ageGrades.equals(that.ageGrades) : that.ageGrades != null)
            return false;
        // List.equals is order-sensitive. The same documents in a different order make two
        // travellers unequal.
        return identifyList != null ? identifyList.equals(that.identifyList) : that.identifyList == null;

    }

    /**
     * Must use exactly the fields compared in equals. When adding a field, change both methods
     * together.
     */
    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next hash, wrapping on int overflow. For
        // example, recId 5 and userId 7 give 31*5+7 = 162 after two steps.
        int result = recId != null ? recId.hashCode() : 0;
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (cnSurname != null ? cnSurname.hashCode() : 0);
        result = 31 * result + (cnName != null ? cnName.hashCode() : 0);
        result = 31 * result + (enSurname != null ? enSurname.hashCode() : 0);
        result = 31 * result + (enName != null ? enName.hashCode() : 0);
        result = 31 * result + (sex != null ? sex.hashCode() : 0);
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        result = 31 * result + (areaCode != null ? areaCode.hashCode() : 0);
        result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (ageGradesName != null ? ageGradesName.hashCode() : 0);
        result = 31 * result + (ageGrades != null ? ageGrades.hashCode() : 0);
        // The hash follows the list's elements. Changing identifyList after storing this object in
        // a HashSet or HashMap key changes its hash there.
        result = 31 * result + (identifyList != null ? identifyList.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field except the nationality pair. Name fields show '' when never set, and
        // other strings show null.
        return "VoComTraveller{" +
                "recId=" + recId +
                ", userId=" + userId +
                ", cnSurname='" + cnSurname + '\'' +
                ", cnName='" + cnName + '\'' +
                ", enSurname='" + enSurname + '\'' +
                ", enName='" + enName + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", ageGradesName='" + ageGradesName + '\'' +
                ", ageGrades='" + ageGrades + '\'' +
                ", identifyList=" + identifyList +
                '}';
    }
}
