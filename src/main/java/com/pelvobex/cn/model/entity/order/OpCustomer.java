/*
 * Holds one person's contact and identity document details, all as strings. These cover name,
 * mobile, certificate number and type, customer type, sex, a global code, issue place, issue city
 * and dates, and split family and given names. Every accessor reads or overwrites one field with
 * no conversion, so dates and the birthday keep whatever text format the caller supplies. The
 * output of toString does not show certIssueCity, certIssueDate, certExpireTime, familyName or
 * gevenName.
 */
package com.pelvobex.cn.model.entity.order;

public class OpCustomer {

  private String customerName;
  private String mobile;
  /**
   * certNo and certType are independent fields. Nothing here checks that a number fits its type.
   */
  private String certNo;
  private String certType;
  private String customerType;
  private String sex;
  private String globalCode;
  /**
   * certIssuePlace and certIssueCity are separate fields with separate accessors, so setting one
   * leaves the other unchanged.
   */
  private String certIssuePlace;
  /**
   * birthday is stored as text and never parsed, so an invalid date is held without error.
   */
  private String birthday;

  private String certIssueCity ; //签发地
  private String certIssueDate ; //签发日期
  private String certExpireTime ; //过期日期
  private String familyName ; //姓
  private String gevenName ; //名

  public String getCertIssueCity() {
    return certIssueCity;
  }

  public void setCertIssueCity(String certIssueCity) {
    this.certIssueCity = certIssueCity;
  }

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

  /**
   * customerName is kept apart from familyName and gevenName. No method builds one from the
   * others.
   */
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

  public String getCustomerType() {
    return customerType;
  }

  public void setCustomerType(String customerType) {
    this.customerType = customerType;
  }

  public String getSex() {
    return sex;
  }

  public void setSex(String sex) {
    this.sex = sex;
  }

  public String getGlobalCode() {
    return globalCode;
  }

  public void setGlobalCode(String globalCode) {
    this.globalCode = globalCode;
  }

  public String getBirthday() {
    return birthday;
  }

  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }

  public String getCertIssuePlace() {
    return certIssuePlace;
  }

  public void setCertIssuePlace(String certIssuePlace) {
    this.certIssuePlace = certIssuePlace;
  }

  /**
   * Writes mobile and certNo in full, so any log of this string carries them. Null fields print as
   * 'null' inside quotes.
   */
  @Override
  public String toString() {
    return "OpCustomer{" +
        "customerName='" + customerName + '\'' +
        ", mobile='" + mobile + '\'' +
        ", certNo='" + certNo + '\'' +
        ", certType='" + certType + '\'' +
        ", customerType='" + customerType + '\'' +
        ", sex='" + sex + '\'' +
        ", globalCode='" + globalCode + '\'' +
        ", certIssuePlace='" + certIssuePlace + '\'' +
        ", birthday='" + birthday + '\'' +
        '}';
  }
}
