/*
 * Event with a type and either a group id and name or an extra JSON object. Each build overload
 * sets only its own fields and leaves the others unchanged. Reusing one instance can therefore mix
 * values from both overloads.
 */
package com.jalredex.chat.bean;

import org.json.JSONObject;

public class EventBusGroupOperate {
    public String type;
    public String groupId;
    public String groupName;
    public JSONObject extraObject;

    public EventBusGroupOperate build(String type, String groupId, String groupName) {
        this.type = type;
        this.groupId = groupId;
        this.groupName = groupName;
        return this;
    }

    public EventBusGroupOperate build(String type, JSONObject extraObject) {
        this.type = type;
        this.extraObject = extraObject;
        return this;
    }
}
