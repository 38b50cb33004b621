/*
 * Serializable city record with public fields and a pinyin key that is filled on first use.
 */
package com.pelvobex.aiyou.bean;

import android.text.TextUtils;

import com.jalredex.chat.widget.quickindex.PinyinUtils;

import java.io.Serializable;

public class AirInfoData implements Serializable {
	/** 城市区号 */
	public String code;

	/** 城市名cityShortName */
	public String cityShortName;

	/** 可显示的城市名 */
	public String cityName;
	/** 纬度 */
	public String latitude;
	/** 经度 */
	public String longitude;
	/** 状态 */
	public String status;
	public int recId;
	/** 添加时间 */
	public long addTime;
	/** 添加id */
	public int addUserId;
	/** 最后更新时间 */
	public long lastTime;
	/** 更新id */
	public int updateUserId;
	public int cityId;
	/** 拼音 */
	private String pingyin;
	/** 名字 */
	public String title;
	public String name;

	public String nationCode;
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return this.title;
	}
	/**
	 * Computes the key once from the first pinyin of cityShortName via PinyinUtils, upper-cases it
	 * and caches it. The cached value is serialized with the object, and setting it to an empty
	 * string forces a new computation on the next call.
	 */
	public String getPingyin() {
		if (TextUtils.isEmpty(pingyin)) {
			pingyin = PinyinUtils.getPinyinFirst(cityShortName).toUpperCase();
		}
		return pingyin;
	}
	public void setPingyin(String pingyin) {
		this.pingyin = pingyin;
	}
}
