/*
 * Serializable theme order request: order header fields, a customer list and a contact list, plus
 * two builders that produce those lists. setSingleLinkman wraps one CUSTOMER-typed contact in a
 * new list. setCustomerListFromAx turns CustomerAx records into Customer entries, keeping their
 * order. Neither builder stores its result in linkManList or customerList, so the caller must
 * assign the returned list. Customer and LinkMan are inner classes, so they are created through an
 * enclosing instance, as the builders do.
 */
package com.pelvobex.zhutiyou.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThemeOrderReqVo implements Serializable{
	/**
	 * As a non-static inner class, each Customer holds a reference to its ThemeOrderReqVo, which
	 * Java serialization writes along with it; this works because the outer class is Serializable
	 * too.
	 */
	public class Customer implements Serializable {
		public String customerType;
		public String sex;
		public String birthday;
		public String nationality;
		public String spell;
		public String customerName;
		public String certNo;
		public String certType;
		public String remark;//备注
		public String familyName;
		public String gevenName;
		public String gevenSpell;
		public String familySpell;
		public String globalCode;
		public String mobile;//证件手机号
		public String phone;
		public String fax;
		public String address;
		public String certExpireTime;

		/**
		 * The accessors copy references as given, with no checks; the fields are also public, so
		 * code may bypass them.
		 */
		public void setAddress(String address){
			this.address = address;
		}
		public void setBirthday(String birthday){
			this.birthday = birthday;
		}
		public void setCertExpireTime(String certExpireTime){
			this.certExpireTime = certExpireTime;
		}
		public String getAddress(){
			return address;
		}
		public String getBirthday(){
			return birthday;
		}
		public String getCertExpireTime(){
			return certExpireTime;
		}
		public String getCertNo(){
			return certNo;
		}
		public String getCertType(){
			return certType;
		}
		public String getCustomerName(){
			return customerName;
		}
		public String getCustomerType(){
			return customerType;
		}
		public String getFamilyName(){
			return familyName;
		}
		public String getFamilySpell(){
			return familySpell;
		}
		public String getFax(){
			return fax;
		}
		public String getGevenName(){
			return gevenName;
		}
		public String getGevenSpell(){
			return gevenSpell;
		}
		public String getGlobalCode(){
			return globalCode;
		}
		public String getMobile(){
			return mobile;
		}
		public String getNationality(){
			return nationality;
		}
		public String getPhone(){
			return phone;
		}
		public String getRemark(){
			return remark;
		}
		public String getSex(){
			return sex;
		}
		public String getSpell(){
			return spell;
		}



		public void setCertNo(String certNo){
			this.certNo = certNo;
		}
		public void setCertType(String certType){
			this.certType = certType;
		}
		public void setCustomerName(String customerName){
			this.customerName = customerName;
		}
		public void setCustomerType(String customerType){
			this.customerType = customerType;
		}
		public void setFamilyName(String familyName){
			this.familyName = familyName;
		}
		public void setFamilySpell(String familySpell){
			this.familySpell = familySpell;
		}
		public void setFax(String fax){
			this.fax = fax;
		}
		public void setGevenName(String gevenName){
			this.gevenName = gevenName;
		}
		public void setGevenSpell(String gevenSpell){
			this.gevenSpell = gevenSpell;
		}
		public void setGlobalCode(String globalCode){
			this.globalCode = globalCode;
		}
		public void setMobile(String mobile){
			this.mobile = mobile;
		}
		public void setNationality(String nationality){
			this.nationality = nationality;
		}
		public void setPhone(String phone){
			this.phone = phone;
		}
		public void setRemark(String remark){
			this.remark = remark;
		}
		public void setSex(String sex){
			this.sex = sex;
		}
		public void setSpell(String spell){
			this.spell = spell;
		}
	}

	
	/**
	 * Also an inner class with the same enclosing reference; it defines only setters, so its
	 * fields are read directly.
	 */
	public class LinkMan implements Serializable {
		public String linkmanType;
		public String linkmanName;
		public String mobile;
		public String email;
		public String phone;
		public String gevenName;
		public String familyName;
		public String fax;
		public String certNo;
		public String certType;
		public String globalCode;
		public String address;

		public void setAddress(String address){
			this.address = address;
		}
		public void setCertNo(String certNo){
			this.certNo = certNo;
		}
		public void setCertType(String certType){
			this.certType = certType;
		}
		public void setEmail(String email){
			this.email = email;
		}
		public void setFamilyName(String familyName){
			this.familyName = familyName;
		}
		public void setFax(String fax){
			this.fax = fax;
		}
		public void setGevenName(String gevenName){
			this.gevenName = gevenName;
		}
		public void setGlobalCode(String globalCode){
			this.globalCode = globalCode;
		}
		public void setLinkmanName(String linkmanName){
			this.linkmanName = linkmanName;
		}
		public void setLinkmanType(String linkmanType){
			this.linkmanType = linkmanType;
		}
		public void setMobile(String mobile){
			this.mobile = mobile;
		}
		public void setPhone(String phone){
			this.phone = phone;
		}
	}

	/**
	 * Every new request starts with APP_ANDROID unless a caller overwrites it.
	 */
	public String orderSource = "APP_ANDROID";//订单来源

	public String themeId;
	public String startTime;
	public String startAddress;
	public int adultNum;
	public int childNum;
	public int singleRoomNum;
	public int carNum;
	public float amount;
	public String priceVersionId;
	/**
	 * Null until assigned; setCustomerListFromAx returns a list but does not store it here.
	 */
	public List<Customer> customerList;
	public List<LinkMan> linkManList;

	public String otherRequest;//其他要求
	public String smallConsultId;//定制方案id

	/**
	 * 装配订单联系人
	 */
	public List<LinkMan> setSingleLinkman(String email,String linkmanName,String globalCode,String mobile){
		// Builds a fresh single-element list on each call, so two calls give two independent
		// lists.
		List<LinkMan> linkmanList = new ArrayList<LinkMan>();
		LinkMan linkman = new LinkMan();
		linkman.setEmail(email);
		linkman.setLinkmanName(linkmanName);
		linkman.setGlobalCode(globalCode);
		linkman.setMobile(mobile);
		// The type is fixed to CUSTOMER; nothing in this class sets any other linkman type.
		linkman.setLinkmanType("CUSTOMER");
		linkmanList.add(linkman);
		return linkmanList;
	}

	/**
	 * 装配游客模型
	 * @param cusAxList 游客实体列表
	 */
	public List<Customer> setCustomerListFromAx(List<CustomerAx> cusAxList){
		// Produces one Customer per input in input order; an empty input gives an empty list, and
		// a null input throws NullPointerException at size().
		List<Customer> list = new ArrayList<Customer>();
		for (int i =0;i < cusAxList.size();i++){
			Customer cus = new Customer();
			CustomerAx cusAx = cusAxList.get(i);
			// Eleven fields are copied. ids, identifyRicId, certTypeName and ageGradesName are
			// dropped. remark, familyName, gevenName, globalCode, phone, fax, address and
			// certExpireTime stay null on the Customer.
			cus.setBirthday(cusAx.getBirthday());
			cus.setCertNo(cusAx.getCertNo());
			cus.setCertType(cusAx.getCertType());
			cus.setCustomerName(cusAx.getCustomerName());
			cus.setCustomerType(cusAx.getCustomerType());
			cus.setFamilySpell(cusAx.getFamilySpell());
			cus.setGevenSpell(cusAx.getGevenSpell());
			cus.setMobile(cusAx.getMobile());
			cus.setNationality(cusAx.getNationality());
			cus.setSex(cusAx.getSex());
			cus.setSpell(cusAx.getSpell());
			list.add(cus);
		}
		return list;
	}
}
