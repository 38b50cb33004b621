package com.jalredex.chat.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Marks that the event-group safety hint was shown to a user in a group (ChatActivity.saveHint).
 */
@Table(name = "ChatHint")
public class ChatHint {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "groupId")
    private String groupId;

    @Column(name = "userId")
    private String userId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
