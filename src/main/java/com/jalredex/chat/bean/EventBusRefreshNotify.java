/*
 * Fieldless message type; receivers can tell it apart only by its class.
 */
package com.jalredex.chat.bean;

public class EventBusRefreshNotify {//刷新通知(管理员信息后)

}
