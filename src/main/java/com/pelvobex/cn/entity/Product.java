/*
 * Read-only order product with no constructor arguments or setters, so its fields keep their
 * defaults (null, 0.0) unless the private fields are filled from outside.
 */
package com.pelvobex.cn.entity;

/**
 * 订单里的一个产品
 */
public class Product {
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
