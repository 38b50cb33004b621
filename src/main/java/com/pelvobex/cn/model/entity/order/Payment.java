/*
 * WeChat payment parameters returned after the server creates an order. All six are strings with
 * getters only.
 */
package com.pelvobex.cn.model.entity.order;

/**
 * 微信支付参数（服务端下单后返回）
 */
public class Payment {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as a string, so it can be passed on without any numeric conversion.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Prints all six fields in the order they are declared.
     */
    @Override
    public String toString() {
        return "Payment{appid='" + appid + "', partnerid='" + partnerid + "', prepayid='" + prepayid
                + "', noncestr='" + noncestr + "', timestamp='" + timestamp + "', sign='" + sign + "'}";
    }
}
