/*
 * Check result for one product when an order is placed: type, description, date, a price-change
 * flag and a message.
 */
package com.pelvobex.cn.model.entity.order;

/**
 * 下单时单个产品的校验结果
 */
public class OpCheckResult {
    private String productType;
    private String productDesc;
    private String date;
    /**
     * False when the field is missing.
     */
    private boolean changePrice;
    private String resultMsg;

    public String getProductType() {
        return productType;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getDate() {
        return date;
    }

    public boolean isChangePrice() {
        return changePrice;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
