/*
 * Response wrapper whose Data describes an order result: the order number and id, the amount, a
 * result code and a result message.
 */
package com.jalredex.race.bean;

public class OrderRetureInfo {

    /**
     * retcode : null
     * retmsg : null
     * data : {"orderNo":"20171123102553399225","serialVersionUID":-6152538645554915256,"amount":125,"orderId":399225,"resultCode":1,"resultMessage":"success"}
     */

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        /**
         * orderNo : 20171123102553399225
         * serialVersionUID : -6152538645554915256
         * amount : 125.0
         * orderId : 399225
         * resultCode : 1
         * resultMessage : success
         */

        public String orderNo;
        /**
         * This is an ordinary instance long filled from the same-named response key. The class is
         * not Serializable, so it plays no versioning role.
         */
        public long serialVersionUID;
        /**
         * A double, so the sample value 125 reads back as 125.0.
         */
        public double amount;
        public int orderId;
        public int resultCode;
        public String resultMessage;
    }
}
