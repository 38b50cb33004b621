package com.pelvobex.zhutiyou.entity;

public class ZhuTiBean {
	/**
	 * All three fields are strings, and nothing here parses price as a number.
	 */
	public String price;//标识符
	public String style;//砍价分类
	public String des;//砍价标题
}
