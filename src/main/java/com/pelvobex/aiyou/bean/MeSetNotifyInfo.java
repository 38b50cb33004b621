/*
 * Holds a notification code string and its integer state, both public.
 */
package com.pelvobex.aiyou.bean;

/**
 * 个人-隐私设置-消息提醒. 数据类
 */
public class MeSetNotifyInfo {
	public String notifyCode;
	public int state;
}
