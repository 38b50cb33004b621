/*
 * Event carrying messages to add. Both setMsg overloads set send_state to 1 on each message before
 * storing, and return this for chaining.
 */
package com.jalredex.chat.bean;

import java.util.ArrayList;

public class EventBusAddMessageInfo {

    public ArrayList<MessageInfo> messageInfos;

    /**
     * Keeps the caller's list itself, and a null or empty list is stored unchanged.
     */
    public EventBusAddMessageInfo setMsg(ArrayList<MessageInfo> messageInfos) {
        if (messageInfos != null && messageInfos.size() > 0) {
            for (int i = 0; i < messageInfos.size(); i++) {
                messageInfos.get(i).setSend_state(1);
            }
        }
        this.messageInfos = messageInfos;
        return this;
    }

    /**
     * The message must not be null; it is wrapped in a new one-item list.
     */
    public EventBusAddMessageInfo setMsg(MessageInfo messageInfo) {
        messageInfo.setSend_state(1);
        messageInfos = new ArrayList<>();
        messageInfos.add(messageInfo);
        return this;
    }
}
