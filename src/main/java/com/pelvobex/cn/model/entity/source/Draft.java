/*
 * A saved draft, with id, title, image URL and update time as read-only strings.
 */
package com.pelvobex.cn.model.entity.source;

/**
 * 旅咖草稿
 */
public class Draft {
    private String recId;
    private String title;
    private String imgUrl;
    private String updateTime;

    public String getRecId() {
        return recId;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
