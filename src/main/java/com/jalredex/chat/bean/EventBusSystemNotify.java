/*
 * Fieldless message; an instance conveys nothing beyond its class.
 */
package com.jalredex.chat.bean;

public class EventBusSystemNotify {//点击系统提示返回到聊天界面

}
