/*
 * Wraps a single public list of ServiceUserInfo entries.
 */
package com.pelvobex.aiyou.bean;

import java.util.ArrayList;

/** 精准搜索的用户信息 */
public class UserSearchInfo {
	public ArrayList<ServiceUserInfo> list;
}
