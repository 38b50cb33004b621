/*
 * User profile record in which every field is public and mutable. apply starts false, and each
 * other field keeps its Java default until assigned.
 */
package com.pelvobex.aiyou.bean;

public class ServiceUserInfo {
	/** 名字 */
	public String name;
	/** 用户id */
	public String userId;
	/** 性别 */
	public String sex;
	/** 生日 */
	public String birthday;
	/** 手机号 */
	public String mobile;
	/** 证件类型 */
	public String certType;
	/** 证件号码 */
	public String certNo;
	/** 用户身份 */
	public String roles;
	/** 头像 */
	public String pic;
	/** 其他字段 */
	public int orgId, registerNot, isRecommandFriend;
	public long creatTime;
	public String status, openId, userClass, level, tag, nickName;
	public boolean apply = false;
}
