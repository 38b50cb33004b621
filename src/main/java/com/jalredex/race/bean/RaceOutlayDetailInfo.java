/*
 * Serializable response wrapper for one group fee's details. Data holds the totals, two int button
 * flags, a GroupFeeVo describing the fee, and three member lists for unpaid, paid and refunded
 * members. Members also carries display fields, seeMore, title and type, that are absent from the
 * sample payload. cMembers builds a Members entry from random numbers and fixed strings.
 */
package com.jalredex.race.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * 集体支出详情
 */
public class RaceOutlayDetailInfo implements Serializable {

    /**
     * retcode : null
     * retmsg : null
     * data : {"groupFeeId":1,"totalNum":1,"totalAmount":125.5,"groupFeeVo":{"groupFeeId":1,"groupInfoId":1,"feeName":"大额风风光光","feeExplain":"说明说明","expireTime":1511426469000,"createTime":1511426469000,"closeTime":1511426469000,"fee":12.5,"feeType":"INDIVIDUAL","feeStatus":"UNFULL","isAll":1,"isComplete":1,"feeTypeName":"单笔","feeStatusName":"付款中"},"waitPayMembers":[{"userId":1,"groupNickName":"哈哈张三","portraitUri":"https://www.baidu.com/img/baidu_jgylogo3.gif"}],"payedMembers":[{"userId":1,"groupNickName":"哈哈张三","portraitUri":"https://www.baidu.com/img/baidu_jgylogo3.gif","payTime":1511426469000}],"refundMembers":[{"userId":1,"groupNickName":"哈哈张三","portraitUri":"https://www.baidu.com/img/baidu_jgylogo3.gif","refundTime":1510047261000},{"userId":1,"groupNickName":"哈哈张三","portraitUri":"https://www.baidu.com/img/baidu_jgylogo3.gif","refundTime":1510047261000}]}
     */


    public String retcode;
    public String retmsg;
    public Data data;

    public class Data implements Serializable {
        /**
         * A non-static int field, so it is not Java's serialization version for Data; it only
         * holds a value.
         */
        public int serialVersionUID;
        /**
         * groupFeeId : 1
         * totalNum : 1
         * totalAmount : 125.5
         * groupFeeVo : {"groupFeeId":1,"groupInfoId":1,"feeName":"大额风风光光","feeExplain":"说明说明","expireTime":1511426469000,"createTime":1511426469000,"closeTime":1511426469000,"fee":12.5,"feeType":"INDIVIDUAL","feeStatus":"UNFULL","isAll":1,"isComplete":1,"feeTypeName":"单笔","feeStatusName":"付款中"}
         * waitPayMembers : [{"userId":1,"groupNickName":"哈哈张三","portraitUri":"https://www.baidu.com/img/baidu_jgylogo3.gif"}]
         * payedMembers : [{"userId":1,"groupNickName":"哈哈张三","portraitUri":"https://www.baidu.com/img/baidu_jgylogo3.gif","payTime":1511426469000}]
         * refundMembers : [{"userId":1,"groupNickName":"哈哈张三","portraitUri":"https://www.baidu.com/img/baidu_jgylogo3.gif","refundTime":1510047261000},{"userId":1,"groupNickName":"哈哈张三","portraitUri":"https://www.baidu.com/img/baidu_jgylogo3.gif","refundTime":1510047261000}]
         */

        public int isGetPayAgain; // 1.是显示重新发起的按钮     0.不显示
        public int isTerminate; // 1. 是显示终止按钮 0.不显示
        public int groupFeeId;
        public int totalNum;
        /**
         * totalAmount and GroupFeeVo.fee are doubles, so amounts such as 125.5 keep their
         * fraction.
         */
        public double totalAmount;
        public GroupFeeVo groupFeeVo;
        /**
         * All three lists use the same Members type. Fields such as payTime or refundTime apply
         * only to some of the lists and stay null elsewhere.
         */
        public ArrayList<Members> waitPayMembers;
        public ArrayList<Members> payedMembers;
        public ArrayList<Members> refundMembers;
    }

    public class GroupFeeVo implements Serializable{
        /**
         * groupFeeId : 1
         * groupInfoId : 1
         * feeName : 大额风风光光
         * feeExplain : 说明说明
         * expireTime : 1511426469000
         * createTime : 1511426469000
         * closeTime : 1511426469000
         * fee : 12.5
         * feeType : INDIVIDUAL
         * feeStatus : UNFULL
         * isAll : 1
         * isComplete : 1
         * feeTypeName : 单笔
         * feeStatusName : 付款中
         */

        public int groupFeeId;
        public int groupInfoId;
        public String feeName;
        public String feeExplain;
        /**
         * expireTime is a String although the sample sends a number. The sample's createTime and
         * closeTime have no fields in this class.
         */
        public String expireTime;
        public double fee;
        public String feeType;
        public String feeStatus;
        /**
         * isAll and isComplete are int flags, 1 in the sample.
         */
        public int isAll;
        public int isComplete;
        public String feeTypeName;
        public String feeStatusName;
    }

    public class Members implements Serializable {
        /**
         * userId : 1
         * groupNickName : 哈哈张三
         * portraitUri : https://www.baidu.com/img/baidu_jgylogo3.gif
         * payTime : 1511426469000
         * refundTime : 1510047261000
         * feeRecordId : 1
         * refundReason : 退款原因啊
         * isRefunded : 1
         */

        public int userId;
        public String groupNickName;
        public String portraitUri;
        /**
         * payTime and refundTime are Strings; cMembers fills them with digit strings, so callers
         * must parse them before comparing them as times.
         */
        public String payTime;
        public String refundTime;
        public int feeRecordId;
        public String refundReason;
        public int isRefunded;
        public int seeMore; //   seeMore 是否显示查看更多
        public String title;

        public int type; //   0       正常显示，
        //                  type 1     查看更多正常显示按钮
        //                  type 2     查看更多展开列表，并且显示收回按钮
        //                  type 3     收回按钮
    }

    /**
     * Members is an inner class, so this instance method supplies the enclosing object. A new
     * Random per field gives userId, feeRecordId and isRefunded independent values from 0 to 999.
     */
    public Members cMembers(String title) {
        Members data = new Members();
        data.userId = new Random().nextInt(1000);
        data.feeRecordId = new Random().nextInt(1000);
        data.isRefunded = new Random().nextInt(1000);
        // groupNickName is a fixed prefix followed by title. The title field is not set, so
        // data.title stays null, and type and seeMore stay 0.
        data.groupNickName = "测试" + title;
        // These times are fixed digit strings, not the current time, so every entry built here has
        // the same payTime and refundTime.
        data.payTime = "1519614411000";
        data.portraitUri = "https://images.example/assets/share-icon.jpg";
        data.refundReason = "测试原因";
        data.refundTime = "1529614411000";
        return data;
    }
}
