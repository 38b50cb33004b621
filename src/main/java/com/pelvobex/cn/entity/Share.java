/*
 * Plain holder for share data. Every field is public, so callers can read or write fields directly
 * as well as through the getters, and there are no setters.
 */
package com.pelvobex.cn.entity;

/**
 * 分享信息（网页 JS 传来的 json）
 */
public class Share {
    public String title;
    public String titleUrl;
    public String text;
    public String imageUrl;
    public String site;
    public String siteUrl;
    public String comment;//分享信息描述
    public String url;//分享信息url
    public String type;

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSite() {
        return site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getComment() {
        return comment;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    /**
     * Wraps each field in single quotes for logging. A null field prints as 'null' inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "Share{title='" + title + "', titleUrl='" + titleUrl + "', text='" + text + "', imageUrl='" + imageUrl
                + "', site='" + site + "', siteUrl='" + siteUrl + "', comment='" + comment + "', url='" + url
                + "', type='" + type + "'}";
    }
}
