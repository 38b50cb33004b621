/*
 * Response wrapper for one invitation record: the invitation and send counts, the creator, the
 * creation, expiry and deletion times, the deleter, and a status string such as DOING in the
 * sample.
 */
package com.jalredex.race.bean;

public class RaceInviteInfo {

    /**
     * retcode : null
     * retmsg : null
     * data : {"recId":1,"invitationCount":125,"creatorId":1,"creator":"我自己","expireTime":1511426469000,"createTime":1511426469000,"deleteUserId":1,"deleteUserName":"该谁","deleteTime":1511426469000,"sendCount":1,"status":"DOING","isDeleted":1}
     */

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        /**
         * recId : 1
         * invitationCount : 125
         * creatorId : 1
         * creator : 我自己
         * expireTime : 1511426469000
         * createTime : 1511426469000
         * deleteUserId : 1
         * deleteUserName : 该谁
         * deleteTime : 1511426469000
         * sendCount : 1
         * status : DOING
         * isDeleted : 1
         */
        public int recId;
        /**
         * invitationCount and sendCount are separate ints; nothing here ties one to the other.
         */
        public int invitationCount;
        public int creatorId;
        public String creator;
        /**
         * expireTime, createTime and deleteTime are all longs, and the sample gives each the same
         * value.
         */
        public long expireTime;
        public long createTime;
        public int deleteUserId;
        public String deleteUserName;
        public long deleteTime;
        public int sendCount;
        public String status;
        /**
         * isDeleted is an int flag, not a boolean.
         */
        public int isDeleted;
    }
}
