package com.jalredex.race.bean;

public class RaceBonusOrderPost {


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
    public double totalAmount;
    public double fixedAmount;
    public int packetCount;


    /**
     * These are the same fields as RaceBonusInfo plus orderSource, which the sample leaves out.
     */
    public String orderSource;
}
