package com.pelvobex.keyun.bean;

public class Order {

    public int orderId; //订单ID
    public String createTime; //创建时间
    public String orderNo; //订单号
    public String orderType; //业务类型
    public String orderTypeName; //业务类型名称
    public String orderStatus; //订单状态
    public String orderStatusName; //订单状态名称
    public String outOrderId; //外部订单号
    public double amount; //订单价格
    public double payableAmount;

    /**
     * productName starts empty and money starts at "45" rather than null.
     */
    public String productName = "";
    public String money = "45";



}
