/*
 * Response wrapper for one red packet's details: its id and group, how it was sent, its message,
 * content and packet type, and a list of receivers with their amounts, receive times and a
 * best-luck flag.
 */
package com.jalredex.race.bean;

import java.util.ArrayList;

public class RaceBonusDetailInfo {

    /**
     * retcode : OK
     * retmsg :
     * data : {"packetId":1,"groupInfoId":11,"sendWay":"GROUP","message":"事务发展\u2022fas\u2022舰大","content":"ffa","packetType":"FIXED","totalAmount":0.01,"serialVersionUID":1274751581799517000,"packetReceiveVos":[{"portraitUri":"","groupNickName":"","receiverId":17,"receiveTime":1518774131000,"packetAmount":0.01,"isBestLuck":0}]}
     */

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        /**
         * packetId : 1
         * groupInfoId : 11
         * sendWay : GROUP
         * message : 事务发展•fas•舰大
         * content : ffa
         * packetType : FIXED
         * totalAmount : 0.01
         * serialVersionUID : 1274751581799517000
         * packetReceiveVos : [{"portraitUri":"","groupNickName":"","receiverId":17,"receiveTime":1518774131000,"packetAmount":0.01,"isBestLuck":0}]
         */

        public int packetId;
        public int groupInfoId;
        public String sendWay;
        public String message;
        public String content;
        public String packetType;
        /**
         * An ordinary instance long filled from the same-named key; the class is not Serializable,
         * so it has no versioning role.
         */
        public long serialVersionUID;
        /**
         * The sample's totalAmount key has no field here, so the amounts this class exposes are
         * the per-receiver packetAmount values.
         */
        public ArrayList<PacketReceiveVos> packetReceiveVos;
    }

    public class PacketReceiveVos {
        /**
         * portraitUri :
         * groupNickName :
         * receiverId : 17
         * receiveTime : 1518774131000
         * packetAmount : 0.01
         * isBestLuck : 0
         */

        public String portraitUri;
        public String groupNickName;
        public int receiverId;
        /**
         * receiveTime is a String even though the sample sends a number, so callers must parse it
         * before doing time arithmetic.
         */
        public String receiveTime;
        public double packetAmount;
        /**
         * isBestLuck is an int flag, 0 in the sample.
         */
        public int isBestLuck;
    }
}
