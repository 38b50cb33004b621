package com.pelvobex.airticket.bean;

public class OrderCustomer
{
	/**
	 * The codes are Strings, "1" for adult and "2" for child, not ints.
	 */
	public String customerType;	//客户类型 1：成人(ADULT)；2：儿童(CHILD)
	public String familyName;	//英文姓
	public String gevenName;//英文名
	public String customerName;//中文名
	/**
	 * 证件类别 1: 新版二代身份证，2: 港澳通行证，3: 台胞证，4: 护照，5: 入台证，6: 港澳通
	 * 行证(中国签发)，7: 澳门特区护照入境许可，8: 港澳通行证(香港签发)'，9：军警官证，
	 * 10：户口本;11：台湾居民来往大陆通行证;12,旧版身份证；13：回乡证
	 * */
	public String certType;
	public String certNo;//证件号码
	public String certExpireTime;//证件过期日期
	public String certIssuePlace;//证件签发地
	public String nationality;//国籍
	public String globalCode;//国籍2字码
	public String certIssueDate;//证件签发日期
	public String  certIssueCity;//证件签发城市
	public String mobile;// 手机号
	public String sex;//性别
	public String birthday;//生日
}
