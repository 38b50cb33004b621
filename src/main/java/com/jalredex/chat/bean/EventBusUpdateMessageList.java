/*
 * Holds a receiver id; build(userId) stores it and returns this.
 */
package com.jalredex.chat.bean;

public class EventBusUpdateMessageList {//更新消息列表头像和名称

    public String reveicverId;
    public EventBusUpdateMessageList build(String userId) {
        this.reveicverId=userId;
        return this;
    }
}
