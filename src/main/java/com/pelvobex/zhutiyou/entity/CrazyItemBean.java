/*
 * Plain data holder with a type, a description, an integer price and a line string.
 */
package com.pelvobex.zhutiyou.entity;

public class CrazyItemBean {
	public String type;//app首页填充数据类型
	public String des;//app首页描述
	public int price;
	public String line;
}
