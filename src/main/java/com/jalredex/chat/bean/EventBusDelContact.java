/*
 * Carries one user id, set by build, which returns this for chaining.
 */
package com.jalredex.chat.bean;

/**
 * 通讯录
 */
public class EventBusDelContact {
    public String userId;

    public EventBusDelContact build(String userId) {
        this.userId = userId;
        return this;
    }

}
