/*
 * Carries a publish flag and a title string, both public and mutable.
 */
package com.pelvobex.aiyou.bean;

public class EventBusNewTraveler {
	/** 是否直接接发布追忆 */
	public boolean publish;
	/** 标题 */
	public String title;
}
