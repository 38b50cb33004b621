/*
 * Pairs a user id with a nickname, both given to the constructor.
 */
package com.jalredex.chat.bean;

public class ChatEditInfo {
    public String userId;
    public String nikeName;

    public ChatEditInfo(String userId, String nikeName) {
        this.userId = userId;
        this.nikeName = nikeName;
    }
}
