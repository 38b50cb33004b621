/*
 * One voucher applied to an order, holding its id, its title and the amount it takes off.
 */
package com.pelvobex.cn.model.entity.order;

/**
 * 订单里选用的一张优惠券及其抵扣金额
 */
public class CouponItem {
    private int voucherId;
    private String voucherTitle;
    /**
     * Stored exactly as given. No sign or range check is made here.
     */
    private double deductAmount;

    public int getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(int voucherId) {
        this.voucherId = voucherId;
    }

    public String getVoucherTitle() {
        return voucherTitle;
    }

    public void setVoucherTitle(String voucherTitle) {
        this.voucherTitle = voucherTitle;
    }

    public double getDeductAmount() {
        return deductAmount;
    }

    public void setDeductAmount(double deductAmount) {
        this.deductAmount = deductAmount;
    }
}
