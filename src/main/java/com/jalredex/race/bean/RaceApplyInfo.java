/*
 * Response wrapper for a list of join applications. Each DataList entry records the applicant, the
 * invitation code and inviter, the audit status, auditor and times, the fee and verification
 * flags, a failure reason and the ids of the users the application was sent to.
 */
package com.jalredex.race.bean;

import java.util.ArrayList;

public class RaceApplyInfo {

    /**
     * retcode : null
     * retmsg : null
     */
    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        public ArrayList<DataList> dataList;
    }

    public class DataList {
        /**
         * recId : 1
         * groupInfoId : 1
         * invitationCode : 123123
         * applyTime : 1511159100000
         * toUserIds : []
         * userId : 123
         * isBoss : 0
         * headPic : https://www.baidu.com/img/baidu_jgylogo3.gif
         * status : AGREE
         * auditUserId : 123
         * auditNickName : 1222
         * auditTime : 1511159200000
         * isJoin : 0
         * isAllFriends : 0
         * checkMessage : http://www/ad/abd.jpg
         * datumUrl : http://www/ad/abd.jpg
         * isRealCheck : 0
         * isPayFee : 0
         * failReason: 原因
         */
        public int recId;
        public int groupInfoId;
        /**
         * The invitation code is a string, unlike the numeric ids around it.
         */
        public String invitationCode;
        public int invitationUserId;
        /**
         * applyTime and auditTime are longs, written as 13-digit values in the sample, for example
         * 1511159100000.
         */
        public long applyTime;
        public int userId;
        public String sex;
        public String nickName;
        /**
         * isBoss, isJoin, isAllFriends, isRealCheck and isPayFee are int flags, 0 in the sample,
         * not booleans.
         */
        public int isBoss;
        public String headPic;
        /**
         * status is a free string such as AGREE in the sample; no enum limits its values here.
         */
        public String status;
        public int auditUserId;
        public String auditNickName;
        public long auditTime;
        public int isJoin;
        public int isAllFriends;
        public String checkMessage;
        public String datumUrl;
        public int isRealCheck;
        public String auditGroupRoles;
        public int fee;
        public int isPayFee;
        public String failReason;

        /**
         * Target ids are boxed Integers. The sample sends an empty list, so code reading this must
         * handle both an empty list and null.
         */
        public ArrayList<Integer> toUserIds;
    }
}
