/*
 * Holds one participant as a Serializable bean: its ids, its identity document, names and
 * spellings, sex, birthday, nationality, mobile with globalCode, and an age grade name.
 * WeekendOrderReqVo.setCustomerListFromAx reads its getters field by field to build the order's
 * Customer entries. identifyRicId, certTypeName and ageGradesName have setters but no getters, so
 * that copy never carries them over. Being Serializable, it can be put into an Intent extra or a
 * Bundle.
 */
package com.pelvobex.tribe.weekend.bean;

import java.io.Serializable;

/**
 * A participant of a weekend order, built from a saved traveller and one of its identity
 * documents (ids is the traveller's recId, identifyRicId the document's).
 */
public class CustomerAx implements Serializable {
    /**
     * An int, so it is 0 until setIds is called.
     */
    private int ids;
    private int identifyRicId;
    private String birthday;
    private String certNo;
    private String certType;
    private String certTypeName;
    private String customerName;
    private String customerType;
    private String familySpell;
    private String gevenSpell;
    private String mobile;
    private String globalCode;
    private String nationality;
    private String sex;
    private String spell;
    private String ageGradesName;

    public int getIds() {
        return ids;
    }

    public void setIds(int ids) {
        this.ids = ids;
    }

    /**
     * Setter only: nothing in this class reads identifyRicId back.
     */
    public void setIdentifyRicId(int identifyRicId) {
        this.identifyRicId = identifyRicId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    /**
     * Setter only; setCustomerListFromAx copies certType but not this name.
     */
    public void setCertTypeName(String certTypeName) {
        this.certTypeName = certTypeName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getFamilySpell() {
        return familySpell;
    }

    public void setFamilySpell(String familySpell) {
        this.familySpell = familySpell;
    }

    public String getGevenSpell() {
        return gevenSpell;
    }

    public void setGevenSpell(String gevenSpell) {
        this.gevenSpell = gevenSpell;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGlobalCode() {
        return globalCode;
    }

    public void setGlobalCode(String globalCode) {
        this.globalCode = globalCode;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    /**
     * Setter only; ageGradesName is not passed on to WeekendOrderReqVo.Customer.
     */
    public void setAgeGradesName(String ageGradesName) {
        this.ageGradesName = ageGradesName;
    }
}
