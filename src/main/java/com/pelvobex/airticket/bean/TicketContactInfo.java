package com.pelvobex.airticket.bean;

/**
 * Fields noted as the first person's belong to name0 only. name1 has no matching fields.
 */
public class TicketContactInfo
{
	//记录联系人数据
	public String name0;//第一个人的名字
	public String name1;//第二个人的名字
	public String typeAge;//第一个人的类型（成人、免票儿童、儿童、婴儿）
	public String typeAgeBack;//返程第一个人的类型
	public String type;//第一个人的证件类型
	public String typeNumber;//第一个人的证件号
	public String certExpireTime;//证件过期日期
	public String certIssuePlace;//证件签发地
	public String nationality;//国籍
	public String certIssueDate;//证件签发日期
	public String  certIssueCity;//证件签发城市
	public String mobile;// 手机号
	public String globalCode;//国籍2字码
	public String sex;//性别
	public String birthday;//生日

	public int retId;
}
