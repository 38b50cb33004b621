/*
 * Route entry with title, time, content, day number and image count.
 */
package com.pelvobex.zhutiyou.entity;

public class TestRouteItem {
	public String title;
	public String time;
	public String content;
	public int day;
	public int imgSize;
}
