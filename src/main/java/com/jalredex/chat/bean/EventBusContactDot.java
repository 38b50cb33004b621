package com.jalredex.chat.bean;

/**
 * 通讯录改变消息   改变未读数量
 */
public class EventBusContactDot {
}
