package com.jalredex.chat.bean;

/**
 * 取消通讯录的初始化
 */
public class EventBusCancelInitContact {
}
