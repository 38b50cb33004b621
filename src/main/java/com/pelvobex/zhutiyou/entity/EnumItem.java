/*
 * Pairs a string id with a name; no logic.
 */
package com.pelvobex.zhutiyou.entity;

public class EnumItem {
	
	public String id;
	public String name;
	
}
