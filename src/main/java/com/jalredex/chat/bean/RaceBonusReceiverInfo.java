package com.jalredex.chat.bean;

/**
 * 领取接口
 */
public class RaceBonusReceiverInfo {

    /**
     * packetId	红包ID
     * extra	扩展字段
     */
    public String packetId;
    /**
     * Extension data sent with the packet ID; null unless assigned.
     */
    public String extra;
    public String message;
    public String uuid;
}
