/*
 * Fieldless message type; receiving an instance is the whole signal.
 */
package com.jalredex.chat.bean;

public class EventBusTravelerIco {//刷新旅游列表头像和名字

}
