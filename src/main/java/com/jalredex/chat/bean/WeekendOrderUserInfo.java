/*
 * Holds one server reply: a return code, a return message and a Data wrapper whose list carries
 * one entry per member, with group, display, pinning and do-not-disturb fields. Inside this file
 * the name List means the inner class, not java.util.List.
 */
package com.jalredex.chat.bean;

import java.util.ArrayList;

public class WeekendOrderUserInfo {

	public String retcode;

	public String retmsg;
	public Data data;

	public class Data {

		public ArrayList<List> list;
	}

	public class List {

		public int recId;
		public String groupId;
		public int groupInfoId;
		public String portraitUri;
		public String status;
		public int isPayment;
		public String groupNickName;
		public int sex;
		public int invitationUserId;
		public String nickName;
		public String userId;
		public String groupRoles; // 是否是群主
		public int isTop; // 是否置顶
		public int isNotDisturb; // 免打扰
		public long createTime;
		public int isBoss; // 1为群主
		public String remark;
		public int isPelvobex;
	}
}
