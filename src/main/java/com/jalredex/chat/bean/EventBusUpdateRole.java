/*
 * Holds a role and group id; build takes groupId first, then role, and returns this.
 */
package com.jalredex.chat.bean;

public class EventBusUpdateRole {//更新个人在某群中的身份信息

    public String role;
    public String groupId;

    public EventBusUpdateRole build(String groupId, String role) {
        this.role=role;
        this.groupId=groupId;
        return this;
    }
}
