/*
 * Result of an order submission: a code, the order id and a list of per-product check results.
 */
package com.pelvobex.keyun.bean;

import java.util.ArrayList;

public class CommitOrderResult {
    public int resultCode;
    public int orderId;
    public ArrayList<CheckResultList> checkResultList;
    /**
     * An inner class; each entry repeats a resultCode and message for one priceId and date.
     */
    public class CheckResultList{
        public int priceId;
        public String productType;
        public int resultCode;
        public String date;
        public String resultMsg;
        public String productDesc;
    }
}
