/*
 * Holds one product line of an order confirmation: an int type code, a name and an amount as a
 * double.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 订单确认里的一项产品
 */
public class VoOrderItem {
    private int type;
    private String name;
    private double amount;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }
}
