package com.pelvobex.wifi.widget.single;

/**
 * 每天信息
 */
public class CalendarInfo {
    /**
     * 农历
     */
    public String lunar;
    /**
     * 休假
     */
    public String vacationName;
    /**
     * 阳历
     */
    public String solar;
    /**
     * 是否占有假期
     */
    public boolean takeDay;
    /**
     * 成人消费价格
     */
    public double adultSalePrice;
    /**
     * 是否是成人
     */
    public boolean adult;
}
