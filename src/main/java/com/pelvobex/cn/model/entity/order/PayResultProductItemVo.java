/*
 * One product line in a payment result: name, type string and amount. It has getters only, so
 * missing fields read as null or 0.0.
 */
package com.pelvobex.cn.model.entity.order;

/**
 * 支付结果里的一个产品：名称、类型（HOTEL、AIR、TRANSPORT、TICKET…）、金额
 */
public class PayResultProductItemVo {
    private String productName;
    private String productType;
    private double amount;

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public double getAmount() {
        return amount;
    }
}
