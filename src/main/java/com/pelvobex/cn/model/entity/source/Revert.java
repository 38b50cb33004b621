/*
 * One reply under a message, showing who replied to whom and the text, all read-only.
 */
package com.pelvobex.cn.model.entity.source;

/**
 * 留言下的一条回复：nickname 回复 revertUserName
 */
public class Revert {
    private String nickname;
    private String revertUserName;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public String getRevertUserName() {
        return revertUserName;
    }

    public String getContent() {
        return content;
    }
}
