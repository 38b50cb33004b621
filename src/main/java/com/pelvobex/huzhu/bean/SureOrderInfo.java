/*
 * Holds one order's ids, type, product name, total, card-paid amount and status.
 */
package com.pelvobex.huzhu.bean;

public class SureOrderInfo {
    public int recId;
    public int creatorId;         //当前用户id
    public String orderType;      //订单类型
    public String productName;    //产品名称
    public double amount;       //总金额
    public double payedAmount;  //驴充值卡金额
    public String orderStatus;    //订单状态


}
