/*
 * Theme summary: tour way name, id, title, feature and lowest personal price.
 */
package com.pelvobex.zhutiyou.entity;

public class TypeThemeListItem {
	public String tourWayName;
	public String themeId;
	public String themeTitle;
	public String feature;
	public float personalLowest;
}
