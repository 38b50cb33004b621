/*
 * Carries one removeId; setRemoveId stores it and returns this for chaining.
 */
package com.jalredex.chat.bean;

public class EventBusRefreshGroup {

    public String removeId;

    public EventBusRefreshGroup setRemoveId(String id) {
        this.removeId = id;
        return this;
    }
}
