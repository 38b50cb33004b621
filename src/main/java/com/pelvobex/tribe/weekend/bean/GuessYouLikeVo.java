/*
 * Flat record of one activity: ids, title, thumbnail, merchant, region names, a coordinate string,
 * and float price and distance.
 */
package com.pelvobex.tribe.weekend.bean;

public class GuessYouLikeVo {
    public int activityId;
    public float price;
    public int areaId;
    public String thumb;
    public int provinceId;
    public int cityId;
    public String cityName;
    public int isFree;
    public int merchantId;
    public String areaName;
    public float distance;
    public String merchantName;
    public String coordinate;
    public String title;
    public String provinceName;
}
