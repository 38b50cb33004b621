/*
 * Serializable set of on/off flags, one per notification category. The Boolean fields start as
 * null, not false.
 */
package com.jalredex.chat.bean;

import java.io.Serializable;

public class NotifySwitch implements Serializable{
    public Boolean isOpenSystem;// 系统消息
    public Boolean isOpenMessage;//消息中心
    public Boolean isOpenTravel;//同游助手
    public Boolean isOpenOrder;//订单消息
    public Boolean isOpenTreasure;// 天天淘宝
    public Boolean isOpenShow;// 精彩秀场
}
