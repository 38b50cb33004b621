/*
 * Response wrapper for a list of fee records. Each DataList entry has a record status and its
 * label, int flags for paying, refunding and read state, pay and refund times held as strings, and
 * a nested GroupFeeVo describing the fee itself.
 */
package com.jalredex.race.bean;

import java.util.ArrayList;

public class RaceOutlayGenearchInfo {


    /**
     * retcode : null
     * retmsg : null
     * data : {"dataList":[{"feeName":"飞飞","feeTypeName":"单笔","recordStatus":"PAYING","recordStatusName":"未付款","groupFeeId":1,"feeRecordId":1,"fee":125.45,"isCanPay":1,"isCanRefund":1,"updateTime":1511426469000,"isDeleted":1,"payTime":1511426469000,"refundTime":1511426469000,"isRead":1}]}
     */

    public String retcode;
    public String retmsg;
    public Data data;

    /**
     * The sample above lists the fee fields flat, while DataList groups them under groupFeeVo.
     */
    public class Data {
        /**
         * feeName : 飞飞
         * feeTypeName : 单笔
         * recordStatus : PAYING
         * recordStatusName : 未付款
         * groupFeeId : 1
         * feeRecordId : 1
         * fee : 125.45
         * isCanPay : 1
         * isCanRefund : 1
         * updateTime : 1511426469000
         * isDeleted : 1
         * payTime : 1511426469000
         * refundTime : 1511426469000
         * isRead : 1
         */

        public ArrayList<DataList> dataList;
    }

    public class DataList {
        public String recordStatus;
        public String recordStatusName;
        public int feeRecordId;
        /**
         * isCanPay, isCanRefund and isRead are int flags, 1 in the sample.
         */
        public int isCanPay;
        public int isCanRefund;
        public int isRead;
        /**
         * payTime and refundTime are Strings although the sample sends numbers.
         */
        public String payTime;
        public String refundTime;
        public GroupFeeVo groupFeeVo;
    }

    /**
     * A separate class from RaceOutlayDetailInfo.GroupFeeVo, with createTime and closeTime added;
     * instances of the two are not interchangeable.
     */
    public class GroupFeeVo {
        public String feeTypeName;
        public String feeStatusName;
        public double fee;
        public String feeName;
        public String feeType;
        public String feeStatus;
        public String expireTime;
        public int isAll;
        public int isComplete;
        public String feeExplain;
        public String createTime;
        public String closeTime;
        public int groupInfoId;
        public int groupFeeId;
    }
}
