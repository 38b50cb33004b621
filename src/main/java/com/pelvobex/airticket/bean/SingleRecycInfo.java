/*
 * One date cell: date, week value, price and a selection flag.
 */
package com.pelvobex.airticket.bean;

/**
 * 描述: 单程联程公用recycler item数据
 */
public class SingleRecycInfo
{
    public int year,month,day;
    public int week;
    public double price;
    public boolean selected;
}
