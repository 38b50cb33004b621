/*
 * Wraps a ThemeVo together with a return code and a message string.
 */
package com.pelvobex.zhutiyou.entity;

public class ThemeItem {
	public String retcode;
	public String retmsg;
	public ThemeVo data;
}
