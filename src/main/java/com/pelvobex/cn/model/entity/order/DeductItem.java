/*
 * Carries one deduction entry: a money type and a display name as text, and an amount as a double,
 * each read and written through plain accessors.
 */
package com.pelvobex.cn.model.entity.order;

public class DeductItem {

  private String moneyType;
  /**
   * The amount is a double that defaults to 0.0, so values are subject to binary floating-point
   * rounding.
   */
  private double moneyValue;
  private String moneyName;

  public String getMoneyType() {
    return moneyType;
  }

  public void setMoneyType(String moneyType) {
    this.moneyType = moneyType;
  }

  public double getMoneyValue() {
    return moneyValue;
  }

  public void setMoneyValue(double moneyValue) {
    this.moneyValue = moneyValue;
  }

  public String getMoneyName() {
    return moneyName;
  }

  public void setMoneyName(String moneyName) {
    this.moneyName = moneyName;
  }

  @Override
  public String toString() {
    return "DeductItem{" +
        "moneyType='" + moneyType + '\'' +
        ", moneyValue=" + moneyValue +
        ", moneyName='" + moneyName + '\'' +
        '}';
  }

}
