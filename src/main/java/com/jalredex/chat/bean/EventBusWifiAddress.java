package com.jalredex.chat.bean;

public class EventBusWifiAddress {//wifi地址

    /**
     * Kept as an unparsed JSON string; null until set.
     */
    public String json;//地址
}
