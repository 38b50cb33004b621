/*
 * Serializable per-date price entry for an activity, with total and remaining stock counts and a
 * price name.
 */
package com.pelvobex.tribe.weekend.bean;

import java.io.Serializable;

public class StockPriceVo implements Serializable {
    public int stocks;
    public int status;
    public int pricePeople;
    public int leftStocks;
    public int priceId;
    public float price;
    public int isOneDay;
    public int activityId;
    public String priceDate;
    public String priceName;
}
