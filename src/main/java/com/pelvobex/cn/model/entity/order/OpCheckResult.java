package com.pelvobex.cn.model.entity.order;

/**
 * 下单时单个产品的校验结果
 */
public class OpCheckResult {
    private String productType;
    private boolean changePrice;
    private String resultMsg;

    public String getProductType() {
        return productType;
    }

    public boolean isChangePrice() {
        return changePrice;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
