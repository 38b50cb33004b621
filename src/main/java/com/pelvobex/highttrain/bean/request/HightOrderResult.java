/*
 * Status code and message, plus the numeric id and number of the new order.
 */
package com.pelvobex.highttrain.bean.request;

/**
 * 高铁下单结果
 */
public class HightOrderResult {
    public String retcode;
    public String retmsg;
    public Data data;

    public static class Data {
        public int orderId;
        public String orderNo;
    }
}
