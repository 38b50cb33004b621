package com.jalredex.chat.bean;

public class EventBusStartWeekend {//启动微信

    /**
     * Stays null when the poster does not set a callback.
     */
    public String url;//回调
}
