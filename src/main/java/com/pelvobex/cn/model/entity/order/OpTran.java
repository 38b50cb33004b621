/*
 * One vehicle item in a custom line order, carrying only a nullable priceId.
 */
package com.pelvobex.cn.model.entity.order;

import java.io.Serializable;

/**
 * 定制线路订单里的一项用车
 */
public class OpTran implements Serializable {
    private Integer priceId;

    public Integer getPriceId() {
        return priceId;
    }
}
