/*
 * Message object holding a single boolean that stays false until a sender sets it.
 */
package com.jalredex.chat.bean;

public class EventBusRefreshMsgList {//刷新信息列表

    public boolean refresh;//是否更新相关界面
}
