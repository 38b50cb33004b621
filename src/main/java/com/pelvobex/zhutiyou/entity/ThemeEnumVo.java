/*
 * Holds two EnumItem lists, tour ways and play areas.
 */
package com.pelvobex.zhutiyou.entity;

import java.util.List;

public class ThemeEnumVo {
	public List<EnumItem> tourWay;
	public List<EnumItem> playArea;
}
