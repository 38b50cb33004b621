/*
 * Pairs one account balance, held as a String, with the amount to deduct from it for this order,
 * held as a double.
 */
package com.pelvobex.cn.model.entity.line;

/**
 * 账户余额（现金、旅游币等），value 为本单要抵扣的金额
 */
public class UserAccount {
    private String moneyName;
    private String moneyType;
    private String moneyValue;//余额
    private double value;//本次抵扣

    public String getMoneyName() {
        return moneyName;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public String getMoneyValue() {
        return moneyValue;
    }

    public double getValue() {
        return value;
    }

    /**
     * Only the deduction is writable, and nothing here keeps it within the balance.
     */
    public void setValue(double value) {
        this.value = value;
    }
}
