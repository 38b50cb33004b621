/*
 * Holds the payment summary for one order: an outer wrapper whose data field is created with the
 * object, and an inner PayableInfoData carrying the payment deadline, amounts, order identity,
 * deduction switches and the deduction and voucher lists. Callers read and fill PayableInfoData
 * through its getters and setters. The two list getters create an empty ArrayList on first read,
 * so items can be added through a getter without calling a setter first. The outer toString hands
 * off to the inner one, which prints every field except restTime and isLockDeduct.
 */
package com.pelvobex.cn.model;

import com.pelvobex.cn.model.entity.order.CouponItem;
import com.pelvobex.cn.model.entity.order.DeductItem;

import java.util.ArrayList;
import java.util.List;

public class PayableInfoModel{

    /**
     * Created with the wrapper, so a new model already has an empty data object and getData
     * returns null only after setData(null); because PayableInfoData is a non-static inner class,
     * this expression binds it to this outer instance.
     */
    private PayableInfoData data = new PayableInfoData();

    public PayableInfoData getData() {
        return data;
    }

    public void setData(PayableInfoData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PayableInfoModel{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static inner class: code outside PayableInfoModel needs an outer instance to build one,
     * written as model.new PayableInfoData().
     */
    public class PayableInfoData{
        private String limitTime;//限定支付时间
        /**
         * Explicitly 0 until setLimitTimeStamp is called; it is a separate field from limitTime
         * and is not derived from it.
         */
        private long limitTimeStamp = 0;//限定支付时间戳
        private double amount;//支付总价
        private double depositAmount;//保证金
        private String orderNo;//订单编号
        private String orderId;//订单id
        private String orderStatus;
        private double payableAmount;//实付金额
        private int canDeduct;//是否支持抵扣积分，1可抵扣，0不可抵扣
        /**
         * Stored as an int like canDeduct; no setter here checks the range, so any int is accepted
         * and an unset flag reads 0.
         */
        private int canCashDeduct;
        private int canVoucherDeduct;
        private int usableVoucherCount;
        private String productName;
        /**
         * Left out of toString, so it never appears in printed output.
         */
        private int restTime;
        /**
         * Also left out of toString, like restTime.
         */
        private int isLockDeduct;

        public int getRestTime() {
            return restTime;
        }

        public void setRestTime(int restTime) {
            this.restTime = restTime;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getLimitTime() {
            return limitTime;
        }

        public void setLimitTime(String limitTime) {
            this.limitTime = limitTime;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public double getPayableAmount() {
            return payableAmount;
        }

        public double getDepositAmount() {
            return depositAmount;
        }

        public void setDepositAmount(double depositAmount) {
            this.depositAmount = depositAmount;
        }

        public void setPayableAmount(double payableAmount) {
            this.payableAmount = payableAmount;
        }

        public int getCanDeduct() {
            return canDeduct;
        }

        public void setCanDeduct(int canDeduct) {
            this.canDeduct = canDeduct;
        }

        public int getIsLockDeduct() {
            return isLockDeduct;
        }

        public void setIsLockDeduct(int isLockDeduct) {
            this.isLockDeduct = isLockDeduct;
        }

        /**
         * Stays null until first read; setDeductItemList(null) resets it, so the next
         * getDeductItemList call creates a new empty list.
         */
        private List<DeductItem> deductItemList;

        /**
         * Returns the stored list itself, so repeated calls give the same list and anything a
         * caller adds goes straight into this object.
         */
        public List<DeductItem> getDeductItemList() {
            if (deductItemList == null){
                deductItemList = new ArrayList<>();
            }
            return deductItemList;
        }

        public void setDeductItemList(List<DeductItem> deductItemList) {
            this.deductItemList = deductItemList;
        }

        public int getCanVoucherDeduct() {
            return canVoucherDeduct;
        }

        public void setCanVoucherDeduct(int canVoucherDeduct) {
            this.canVoucherDeduct = canVoucherDeduct;
        }

        public int getUsableVoucherCount() {
            return usableVoucherCount;
        }

        public void setUsableVoucherCount(int usableVoucherCount) {
            this.usableVoucherCount = usableVoucherCount;
        }

        /**
         * Same lazy rule as deductItemList: null until read, and setVoucherList(null) makes the
         * next getVoucherList create a new empty list.
         */
        private List<CouponItem> voucherList;

        public List<CouponItem> getVoucherList() {
            if (voucherList == null){
                voucherList = new ArrayList<>();
            }
            return voucherList;
        }

        public int getCanCashDeduct() {
            return canCashDeduct;
        }

        public void setCanCashDeduct(int canCashDeduct) {
            this.canCashDeduct = canCashDeduct;
        }

        public void setVoucherList(List<CouponItem> voucherList) {
            this.voucherList = voucherList;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public long getLimitTimeStamp() {
            return limitTimeStamp;
        }

        public void setLimitTimeStamp(long limitTimeStamp) {
            this.limitTimeStamp = limitTimeStamp;
        }

        /**
         * Reads the list fields directly rather than through their getters, so a list never read
         * prints as null and printing does not create one.
         */
        @Override
        public String toString() {
            return "PayableInfoData{" +
                    "limitTime='" + limitTime + '\'' +
                    ", limitTimeStamp=" + limitTimeStamp +
                    ", amount=" + amount +
                    ", depositAmount=" + depositAmount +
                    ", orderNo='" + orderNo + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", orderStatus='" + orderStatus + '\'' +
                    ", payableAmount=" + payableAmount +
                    ", canDeduct=" + canDeduct +
                    ", canCashDeduct=" + canCashDeduct +
                    ", canVoucherDeduct=" + canVoucherDeduct +
                    ", usableVoucherCount=" + usableVoucherCount +
                    ", productName=" + productName +
                    ", deductItemList=" + deductItemList +
                    ", voucherList=" + voucherList +
                    '}';
        }
    }

}
