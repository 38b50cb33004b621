/*
 * Response wrapper with retcode and retmsg strings and a data object holding a FriendInfo list.
 */
package com.pelvobex.aiyou.bean;

import com.jalredex.chat.bean.FriendInfo;

import java.util.ArrayList;

public class FirstFriendInfo {

	public String retcode;
	public String retmsg;
	public FirstFriendDate data;

	public class FirstFriendDate {
		public ArrayList<FriendInfo> list;
	}
}
