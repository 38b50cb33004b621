/*
 * Reply to placing a weekend order: retcode and retmsg wrap a DataBean holding the amount, the
 * order id and number, and a result code and message.
 */
package com.pelvobex.tribe.weekend.bean;

public class WeekendOrderReturnVo {

    public DataBean data;
    public String retcode;
    public String retmsg;

    public static class DataBean {

        public double amount;
        public String orderId;
        public String orderNo;
        public int resultCode;
        public String resultMessage;
    }
}
