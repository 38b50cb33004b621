/*
 * Holds a group id; build stores it and returns this for chaining.
 */
package com.jalredex.chat.bean;

public class EventBusUpdateGroupIco {//修改群图标

    public String groupId;
    public EventBusUpdateGroupIco build(int groupInfoId, String groupId) {
        this.groupId=groupId;
        return this;
    }
}
