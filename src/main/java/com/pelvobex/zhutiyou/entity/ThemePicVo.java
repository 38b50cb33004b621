/*
 * Picture record with id, URL and name strings.
 */
package com.pelvobex.zhutiyou.entity;

public class ThemePicVo {
	public String picId;
	public String picUrl;
	public String picName;
}
