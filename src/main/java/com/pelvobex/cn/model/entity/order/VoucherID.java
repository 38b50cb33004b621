/*
 * Wraps one voucher id used in an order's deduction. toString prints it as VoucherID{voucherId=N}.
 */
package com.pelvobex.cn.model.entity.order;

/**
 * 订单抵扣里的一张优惠券
 */
public class VoucherID {

  private int voucherId;

  public int getVoucherId() {
    return voucherId;
  }

  public void setVoucherId(int voucherId) {
    this.voucherId = voucherId;
  }

  @Override
  public String toString() {
    return "VoucherID{" +
        "voucherId=" + voucherId +
        '}';
  }
}
