package com.jalredex.chat.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 新朋友: one friend request, sent or received, kept per logged-in user (user_id) and other user
 * (receiver_id). state is the text shown ("等待认证", "已添加" …), lable the request message.
 */
@Table(name = "NewFriendTable")
public class NewFriendTable {

    @Column(name = "auto_id", isId = true, autoGen = true)
    private int auto_id;
    // 关联用户ID
    @Column(name = "user_id")
    private String user_id;
    // 联系人ID
    @Column(name = "receiver_id")
    private String receiver_id;
    @Column(name = "ico_path")
    private String ico_path;
    @Column(name = "name")
    private String name;
    @Column(name = "lable")
    private String lable;
    @Column(name = "state")
    private String state;
    @Column(name = "createTime")
    private long createTime;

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

    public String getIco_path() {
        return ico_path;
    }

    public void setIco_path(String ico_path) {
        this.ico_path = ico_path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
