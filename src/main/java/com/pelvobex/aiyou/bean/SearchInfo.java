/*
 * Holds one search result row whose type takes one of the four Type_ constants. The other public
 * fields carry display text, icons, group members and ids, and a pinyin key is computed from name
 * on first request.
 */
package com.pelvobex.aiyou.bean;

import android.text.TextUtils;

import com.jalredex.chat.bean.AllGroupInfo;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.widget.quickindex.PinyinUtils;

import java.util.ArrayList;

public class SearchInfo {
	public final static int Type_contacts = 1;// 联系人好友
	public final static int Type_event = 2;// 发现的活动
	public final static int Type_record = 3;// 聊天记录
	public final static int Type_group = 4;// 群聊
	public long time;// 时间
	/** 0是他人聊天数据 1是自己聊天数据 */
	public int coverasionType;
	/** Type_contacts: 联系人好友 Type_event:发现的活动 Type_record: 聊天记录 Type_group：群聊 */
	public int type;
	/** 头像和群组使用 */
	public String icoPath;
	/** 名字 */
	public String name;
	/** 备注名 */
	public String remarkName;
	/** 描述 */
	public String explain;
	/** 标题 */
	public String title;
	/** 存储创建的id 和自己的id 用于判断是否除掉自己 */
	public ArrayList<AllGroupInfo.GroupMembers> groupMembers;
	public ArrayList<String> icoPaths;
	public String city;
	/** 类型名字 */
	public String typeTxt;
	public boolean showCutLine;
	public String showSearch;
	/** 个数 */
	public int num;
	/** 创建人 */
	public String eventCreator;
	/** 发送对象 */
	public String receiverId;
	/** 如果是群组 为群组id */
	public String groupId;
	public int typeEvent;
	private String pinyin;
	/**
	 * Computes the key from name once and caches it. An empty PinyinUtils result becomes "#"; any
	 * other result is upper-cased, so "abc" is stored as "ABC". The log line runs on every call,
	 * whether the value was cached or not.
	 */
	public String getPingyin() {
		if (TextUtils.isEmpty(pinyin)) {
			String firstCodeStr2 = PinyinUtils.getPinyinName(name);
			if (TextUtils.isEmpty(firstCodeStr2) || !(firstCodeStr2.length() > 0)) {
				firstCodeStr2 = "#";
			} else {
				firstCodeStr2 = firstCodeStr2.toUpperCase();
			}
			pinyin = firstCodeStr2;
		}
		LogUtils.d("pinyin:" + pinyin);
		return pinyin;
	}
}
