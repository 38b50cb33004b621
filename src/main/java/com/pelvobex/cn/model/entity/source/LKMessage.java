/*
 * One guestbook message with its author's nickname and avatar, its content and time, and any
 * replies.
 */
package com.pelvobex.cn.model.entity.source;

import java.util.List;

/**
 * 旅咖留言板的一条留言及其回复
 */
public class LKMessage {
    private String recId;
    private String nickname;
    private String picImg;//头像
    private String content;
    private String addTime;
    private String superUserId;//旅咖作者
    /**
     * May be null when the message has no replies, so check before iterating.
     */
    private List<Revert> revertList;

    public String getRecId() {
        return recId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPicImg() {
        return picImg;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getSuperUserId() {
        return superUserId;
    }

    public List<Revert> getRevertList() {
        return revertList;
    }
}
