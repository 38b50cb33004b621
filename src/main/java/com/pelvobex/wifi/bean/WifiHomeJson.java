/*
 * Holds paging, the post, pickup, product type, lead-day and area-id filters, the price sort and
 * the channel for a list query.
 */
package com.pelvobex.wifi.bean;

import java.util.ArrayList;

public class WifiHomeJson {

    public int currentPage;
    public int pageSize;
    public String isPost;
    public String isPickup;
    public String productType;
    public Integer bookBeforeDay;
    public ArrayList<Integer> areaIdList;
    public int sortForPrice;
    public String channel;
}
