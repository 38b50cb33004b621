/*
 * Order details shown on the payment result page: name, order number, total amount, check-in time
 * in seconds, an instant-confirm marker and the per-product lines.
 */
package com.pelvobex.cn.model.entity.order;

import com.pelvobex.cn.model.entity.line.VoLineBaseRequire;

import java.util.List;

/**
 * 支付结果页展示的订单信息（getPayResultShowInfo）
 */
public class PayResultShowVo {
    private String productName;
    private String orderNo;
    private double amount;
    private long checkInTime;//入住时间，秒
    /**
     * A string, so compare it with "0" using equals rather than numerically.
     */
    private String isInstantConfirm;//0 非即时确认
    /**
     * May be null if the response leaves it out.
     */
    private List<PayResultProductItemVo> productItemList;
    private VoLineBaseRequire voLineBaseRequire;

    public String getProductName() {
        return productName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getAmount() {
        return amount;
    }

    public long getCheckInTime() {
        return checkInTime;
    }

    public String getIsInstantConfirm() {
        return isInstantConfirm;
    }

    public List<PayResultProductItemVo> getProductItemList() {
        return productItemList;
    }

    public VoLineBaseRequire getVoLineBaseRequire() {
        return voLineBaseRequire;
    }
}
