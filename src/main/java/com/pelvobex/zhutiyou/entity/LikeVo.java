/*
 * Holds a praise flag as a String and an integer praise count.
 */
package com.pelvobex.zhutiyou.entity;

public class LikeVo {
	public String isPraise;
	public int praiseCount;
}
