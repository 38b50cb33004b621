/*
 * Ties an order id to a list of deduction items and a list of voucher entries. Both lists start
 * empty, so the getters return non-null lists unless a setter stores null. toString nests each
 * element's own text.
 */
package com.pelvobex.cn.model.entity.order;

import java.util.ArrayList;
import java.util.List;

public class OrderDeduct {

  private String orderId;
  private List<DeductItem> deductItemList = new ArrayList<>();
  private List<VoucherID> voucherList = new ArrayList<>();

  public String getOrderId() {
    return orderId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public List<DeductItem> getDeductItemList() {
    return deductItemList;
  }

  /**
   * Keeps the passed list itself, so the caller and this object share one list.
   */
  public void setDeductItemList(List<DeductItem> deductItemList) {
    this.deductItemList = deductItemList;
  }

  public List<VoucherID> getVoucherList() {
    return voucherList;
  }

  public void setVoucherList(List<VoucherID> voucherList) {
    this.voucherList = voucherList;
  }

  @Override
  public String toString() {
    return "OrderDeduct{" +
        "orderId='" + orderId + '\'' +
        ", deductItemList=" + deductItemList +
        ", voucherList=" + voucherList +
        '}';
  }
}
