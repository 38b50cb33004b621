package com.pelvobex.cn.model.entity.order;

/**
 * 首页行程/订单条目（queryAppIndexOrder）
 */
public class HomeOrder {
    private String orderType;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public String toString() {
        return "HomeOrder{" +
                "orderType='" + orderType + "'" +
                "}";
    }
}
