package com.jalredex.chat.bean;

public class RaceAppFavoritePost {

    /*
    senderId	string	Y	发送人id
    collectType	string	Y	收藏类型：1.文本 2.图文 3.语音 4.文件	5.卡片
     */

    public String content;
    public String title;

    public String objectId; // 聊天类型，1是私聊，2是群聊
    public String groupInfoId;
    public String senderId;
    /**
     * Holds the kind code as a string, e.g. "1" for text.
     */
    public String collectType;
}
