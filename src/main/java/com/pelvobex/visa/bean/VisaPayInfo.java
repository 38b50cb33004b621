/*
 * Maps the payment response, which carries the order's receiving mail address.
 */
package com.pelvobex.visa.bean;

public class VisaPayInfo {
    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        public OrderInfo orderInfo;
    }

    public class OrderInfo {
        public String receiveMail;
    }
}
