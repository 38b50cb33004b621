/*
 * Holds the reply to an upgrade recharge order. It nests a second retcode, retmsg and data inside
 * Data, so the order in RechargeOrder sits two levels down, and each level has its own code.
 */
package com.pelvobex.tribe.ethnic.bean;

public class UpGradeRechargeOrderItem {

    public String retcode;
    public String retmsg;
    public Data data;

    public static class Data {

        /**
         * These Object fields are plain instance fields and stay untyped.
         */
        public Object serialVersionUID;
        public Object SUCCESS_MESSAGE;
        public Object SUCCESS_CODE;
        public Object FAILURE_CODE;
        public Object FAILURE_LOGIN_CODE;
        public Object FAILURE_NOPROVILIGE_CODE;
        public Object FAILURE_NOPRODUCT_CODE;
        public Object FAILURE_CALCULATE_PLANE;
        public String retcode;
        public String retmsg;
        public RechargeOrder data;

        public static class RechargeOrder {

            public Object serialVersionUID;
            public String orderId;
            public int userId;
            public String orderNo;
            public double amount;
            public int resultCode;
            public String resultMessage;
        }
    }
}
