/*
 * Theme list entry whose personalLowest is a String, unlike the float in TypeThemeListItem.
 */
package com.pelvobex.zhutiyou.entity;

public class ZhuTiVo {
	public String themeId;
	public String themeTitle;
	public String themePic;
	public String[] typeName;//字符串数组里 第2、3、4分别为租车、等级、语言
	public String tourWayName;
	public String tourWay;
	public int isSmall;
	public String personalLowest;
	public String themeType;

}
