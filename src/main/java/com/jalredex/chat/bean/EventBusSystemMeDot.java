package com.jalredex.chat.bean;

public class EventBusSystemMeDot {//加入群组红点和历史通知红点

    /**
     * Defaults to 0, so an unset type reads as the join-group dot.
     */
    public int type;//类型: 0加入群组 1历史通知
}
