package com.jalredex.race.bean;

public class RaceBonusInfo {

    /**
     * sendWay : ONE_TO_ONE
     * receiverType : USER
     * receiverId : 54439
     * message : 你好啊
     * packetType : RANDOM
     * totalAmount : 10
     * fixedAmount : 0
     * packetCount : 3
     */

    public String sendWay;
    public String receiverType;
    public int receiverId;
    public String message;
    public String packetType;
    /**
     * Amounts are doubles. The sample splits totalAmount 10 over 3 packets with fixedAmount 0.
     */
    public double totalAmount;
    public double fixedAmount;
    public int packetCount;
}
