/*
 * Message payload for group events. It holds type, uuid, content, group id, an extra string, a
 * role, and handler and target users with nicknames. Only handlerUserId has accessors; every field
 * is public.
 */
package com.jalredex.chat.bean;

public class CreateGroupMessageData {
    public String type;
    public String uuid;
    public String content;
    public String groupId;
    public String extra;
    public String handlerUserId;

    public String targetNickName;
    public String role;
    public String nickName;
    public String targetUserId;

    public String getHandlerUserId() {
        return handlerUserId;
    }

    public void setHandlerUserId(String handlerUserId) {
        this.handlerUserId = handlerUserId;
    }
}
