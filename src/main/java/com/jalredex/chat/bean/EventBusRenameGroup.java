/*
 * Message carrying a group name, set through its only constructor.
 */
package com.jalredex.chat.bean;

public class EventBusRenameGroup {

    public String name;

    public EventBusRenameGroup(String name) {
        this.name = name;
    }
}
