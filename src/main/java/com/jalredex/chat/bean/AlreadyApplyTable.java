package com.jalredex.chat.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A friend request this user has sent, one row per user and receiver (see
 * DbMessage.updateOrSaveApply).
 */
@Table(name = "AlreadyApplyTable")
public class AlreadyApplyTable {

    @Column(name = "auto_id", isId = true, autoGen = true)
    private int auto_id;
    // 关联用户ID
    @Column(name = "user_id")
    private String user_id;
    // 申请对象ID
    @Column(name = "receiver_id")
    private String receiver_id;
    // 申请时间
    @Column(name = "applyTime")
    private long applyTime;

    @Column(name = "isApply")
    private boolean isApply;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public boolean getIsApply() {
        return isApply;
    }

    public void setIsApply(boolean isApply) {
        this.isApply = isApply;
    }
}
