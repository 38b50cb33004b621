/*
 * Plain holder for a service entry's ids, text, image, url and type.
 */
package com.jalredex.chat.bean;

public class EventBusTravelerHelpOrTogether {//相关服务

    public String edit;//id(也就是recId)
    public String recId;
    public String content;
    public String image;
    public String url;
    public int type;//类型
}
