/*
 * Per-day stock reply for an activity: each DayVo carries a date, total and remaining stock, and
 * its list of StockPriceVo prices.
 */
package com.pelvobex.tribe.weekend.bean;

import java.util.List;

public class WeekendDayPriceList {
    public List<DayVo> dataList;

    public class DayVo{
        public int activityId;
        public int leftStocks;
        public String priceDate;
        public List<StockPriceVo> stockPrice;
        public int stocks;
    }
}
