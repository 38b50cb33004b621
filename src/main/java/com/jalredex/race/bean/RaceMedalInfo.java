/*
 * Serializable response wrapper for a medal wall. Data holds medal entries, and each entry has its
 * award records and a myReceiveHonor record that can be null. Medal entries implement Comparable,
 * so sorting puts received medals first, the most recently received at the top, and unreceived
 * ones after them. Data, List and AwardList are all inner classes, so serializing any of them also
 * carries the enclosing RaceMedalInfo.
 */
package com.jalredex.race.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 集体详情中---勋章墙，获取成员列表
 */
public class RaceMedalInfo implements Serializable {
    /**
     * retcode : null
     * retmsg : null
     * data : {"list":[{"recId":1,"groupInfoId":1,"honorId":1,"honorName":"勋章名称","honorDesc":"勋章描述","picUrl":"http://www/ad/abd.jpg","creatorId":1,"issueCount":1,"isDeleted":1,"myReceiveHonor":{"recId":13,"userId":13,"groupInfoId":13,"honorId":13,"receiveHeadPic":"https://www.baidu.com/img/baidu_jgylogo3.gif","receiveNickName":"啪啪啪","issueUserId":1,"issueTime":1511339713000,"receiveTime":1511339713000,"receiveCount":13},"awardList":[{"recId":13,"userId":13,"groupInfoId":13,"honorId":13,"receiveHeadPic":"https://www.baidu.com/img/baidu_jgylogo3.gif","receiveNickName":"啪啪啪","issueUserId":1,"issueTime":1511339713000,"receiveTime":1511339713000,"receiveCount":13,"isReceive":1},{"recId":13,"userId":13,"groupInfoId":13,"honorId":13,"receiveHeadPic":"https://www.baidu.com/img/baidu_jgylogo3.gif","receiveNickName":"啪啪啪","issueUserId":1,"issueTime":1511339713000,"receiveTime":1511339713000,"receiveCount":13,"isReceive":1},{"recId":13,"userId":13,"groupInfoId":13,"honorId":13,"receiveHeadPic":"https://www.baidu.com/img/baidu_jgylogo3.gif","receiveNickName":"啪啪啪","issueUserId":1,"issueTime":1511339713000,"receiveTime":1511339713000,"receiveCount":13,"isReceive":1},{"recId":13,"userId":13,"groupInfoId":13,"honorId":13,"receiveHeadPic":"https://www.baidu.com/img/baidu_jgylogo3.gif","receiveNickName":"啪啪啪","issueUserId":1,"issueTime":1511339713000,"receiveTime":1511339713000,"receiveCount":13,"isReceive":1}],"createTime":1511339713000}]}
     */
    public String retcode;
    public String retmsg;
    public Data data;

    public class Data implements Serializable {
        /**
         * List here is the nested class below, not java.util.List, so this is a list of medal
         * entries.
         */
        public ArrayList<List> list;
    }

    /**
     * This name hides java.util.List throughout this file. compareTo uses only signs; the values
     * 1, 2 and 3 mean the same as any positive number.
     */
    public class List implements Serializable, Comparable<List> {
        /**
         * recId : 1
         * groupInfoId : 1
         * honorId : 1
         * honorName : 勋章名称
         * honorDesc : 描述描述
         * picUrl : http://www/ad/abd.jpg
         * creatorId : 1
         * issueCount : 1
         * isDeleted : 1
         * myReceiveHonor : {"recId":13,"userId":13,"groupInfoId":13,"honorId":13,"receiveHeadPic":"https://www.baidu.com/img/baidu_jgylogo3.gif","receiveNickName":"啪啪啪","issueUserId":1,"issueTime":1511339713000,"receiveTime":1511339713000,"receiveCount":13}
         * awardList : [{"recId":13,"userId":13,"groupInfoId":13,"honorId":13,"receiveHeadPic":"https://www.baidu.com/img/baidu_jgylogo3.gif","receiveNickName":"啪啪啪","issueUserId":1,"issueTime":1511339713000,"receiveTime":1511339713000,"receiveCount":13,"isReceive":1},{"recId":13,"userId":13,"groupInfoId":13,"honorId":13,"receiveHeadPic":"https://www.baidu.com/img/baidu_jgylogo3.gif","receiveNickName":"啪啪啪","issueUserId":1,"issueTime":1511339713000,"receiveTime":1511339713000,"receiveCount":13,"isReceive":1},{"recId":13,"userId":13,"groupInfoId":13,"honorId":13,"receiveHeadPic":"https://www.baidu.com/img/baidu_jgylogo3.gif","receiveNickName":"啪啪啪","issueUserId":1,"issueTime":1511339713000,"receiveTime":1511339713000,"receiveCount":13,"isReceive":1},{"recId":13,"userId":13,"groupInfoId":13,"honorId":13,"receiveHeadPic":"https://www.baidu.com/img/baidu_jgylogo3.gif","receiveNickName":"啪啪啪","issueUserId":1,"issueTime":1511339713000,"receiveTime":1511339713000,"receiveCount":13,"isReceive":1}]
         * createTime : 1511339713000
         */

        public int recId;
        public int groupInfoId;
        public String honorName;
        public String honorDesc;
        public String picUrl;
        public int creatorId;
        public int issueCount;
        public int isDeleted;
        /**
         * This reuses AwardList, but compareTo reads only its receiveCount and receiveTime, not
         * isReceive.
         */
        public AwardList myReceiveHonor;
        public long createTime;
        public ArrayList<AwardList> awardList;
        /**
         * isHasMedal is not set or read anywhere in this file, so it stays false unless a caller
         * sets it.
         */
        public boolean isHasMedal;

        /**
         * The argument must not be null, because the first test reads its fields.
         */
        @Override
        public int compareTo(List another) {

            // Two items that are both not received compare equal. Otherwise a missing
            // myReceiveHonor puts this item after the other. A zero receiveCount below
            // counts as not received and has the same effect.
            if ((this.myReceiveHonor == null || this.myReceiveHonor.receiveCount == 0)
                    && (another.myReceiveHonor == null || another.myReceiveHonor.receiveCount == 0)) {
                return 0;
            } else if (this.myReceiveHonor == null) {
                return 2;
            } else if (this.myReceiveHonor.receiveCount == 0) {
                return 1;
            } else if (another.myReceiveHonor == null) {
                return -2;
            } else if (another.myReceiveHonor.receiveCount == 0) {
                return -1;
            }else{
                // Both items are received, so later receive times sort first. Example: this at
                // 2000 and other at 1000 gives other minus this equal to -1000, which returns -1
                // and puts this first; swapping them returns 3.
                long sub = this.myReceiveHonor.receiveTime - another.myReceiveHonor.receiveTime;
                // Equal receive times compare as 0, so a stable sort keeps their incoming order.
                if (sub == 0){
                    return 0;
                }else if (another.myReceiveHonor.receiveTime - this.myReceiveHonor.receiveTime > 0) {
                    return 3;
                }
                return -1;
            }
        }
    }

    /**
     * Inner class, so each award holds a reference to the enclosing RaceMedalInfo, which is
     * serialized together with it.
     */
    public class AwardList implements Serializable {
        /**
         * recId : 13
         * userId : 13
         * groupInfoId : 13
         * honorId : 13
         * receiveHeadPic : https://www.baidu.com/img/baidu_jgylogo3.gif
         * receiveNickName : 啪啪啪
         * issueUserId : 1
         * issueTime : 1511339713000
         * receiveTime : 1511339713000
         * receiveCount : 13
         * isReceive : 1
         */

        public int recId;
        public int userId;
        public int groupInfoId;
        public int honorId;
        public String receiveHeadPic;
        public String receiveNickName;
        public int issueUserId;
        public long issueTime;
        /**
         * compareTo orders received medals by this value.
         */
        public long receiveTime;
        public int receiveCount;
        /**
         * isReceive is a boxed Integer, so it can be null; unboxing it without a check throws.
         */
        public Integer isReceive;

    }
}
