package com.jalredex.race.bean;

public class RaceOrderGroupFee {

    /**
     * feeRecordId : 1
     * groupInfoId : 1
     * groupFeeId : 1
     * feeType : GROUPFEE
     * amount : 11.22
     * orderSource : 发顺丰
     */

    public int feeRecordId;
    public int groupInfoId;
    public int groupFeeId;
    public String feeType;
    /**
     * amount is a double, matching the sample's 11.22.
     */
    public double amount;
    public String orderSource;
}
