/*
 * Payment-order response that does not extend ResultInterface and declares its own retcode as a
 * String, not an int, so success is tested by comparing text. The outcome of the save sits in
 * data: resultCode says whether the order went through, and otherwise list holds the product
 * checks that failed. orderId and orderToken are read from the same data object.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.order.OpCheckResult;

import java.util.List;

/**
 * 下单后返回的支付订单号（O saveHotelOrder、saveIntellOrder）
 */
public class PayOrderIdModel {
    private String retcode;
    private String retmsg;
    private PayOrderIdData data;

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public PayOrderIdData getData() {
        return data;
    }

    /**
     * Prints data through PayOrderIdData's own toString, so the nested fields appear inline in the
     * log text.
     */
    @Override
    public String toString() {
        return "PayOrderIdModel{" +
                "retcode='" + retcode + '\'' +
                ", retmsg='" + retmsg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so an instance built by hand needs an enclosing PayOrderIdModel.
     */
    public class PayOrderIdData {
        /**
         * 1 下单成功；0 有产品校验未通过，见 list
         */
        private int resultCode;
        private String orderId;
        private String orderToken;
        private int stock;
        /**
         * Primitive double, so a response without this value reads as 0.0 rather than null.
         */
        private double currentTotalHotelPrice;
        /**
         * Null when the server sends no check results. Callers must check it before iterating,
         * even when resultCode is 0.
         */
        private List<OpCheckResult> list;

        public int getResultCode() {
            return resultCode;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderToken() {
            return orderToken;
        }

        public int getStock() {
            return stock;
        }

        public double getCurrentTotalHotelPrice() {
            return currentTotalHotelPrice;
        }

        public List<OpCheckResult> getList() {
            return list;
        }

        /**
         * Prints only resultCode, orderId and stock. orderToken, the hotel price and the check
         * list are left out of the text.
         */
        @Override
        public String toString() {
            return "PayOrderIdData{" +
                    "resultCode=" + resultCode +
                    ", orderId='" + orderId + '\'' +
                    ", stock=" + stock +
                    '}';
        }
    }
}
