package com.pelvobex.airticket.bean;

/**
 * One order contact. familyName and gevenName are the English name parts.
 */
public class OrderLinkManList
{
	public String linkmanName;	//联系人
	public String familyName;//联系人
	public String gevenName;//联系人
	public String email;//邮箱
	public String mobile;//联系人手机
	public String globalCode;//国际2字码
}
