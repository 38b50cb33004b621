/*
 * Carries a receiver id and a receiver name, both given to the constructor.
 */
package com.jalredex.chat.bean;

public class EventBusOpenChat {
    public String receiverId;
    public String receiverName;

    public EventBusOpenChat(String receiverId, String receiverName) {
        this.receiverId = receiverId;
        this.receiverName = receiverName;
    }
}
