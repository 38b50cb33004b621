/*
 * Mutable query parameters for the hotel list. Every value, including dates, price range and page,
 * is a String with a getter and setter, so no type or range check happens here. Fields that are
 * never set stay null.
 */
package com.pelvobex.cn.model.entity.hotel;

/**
 * 酒店列表查询参数（H getHotelList）
 */
public class LineAppHotelParamVo {
    private String cityid;
    private String starttime;
    private String endtime;
    private String keywords;
    /**
     * The level and price-range values are free text, and their format is whatever the caller puts
     * in.
     */
    private String levelid;
    private String pricerang;
    /**
     * The page number is kept as a String, so the caller converts it to and from a number when
     * paging.
     */
    private String page;

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getLevelid() {
        return levelid;
    }

    public void setLevelid(String levelid) {
        this.levelid = levelid;
    }

    public String getPricerang() {
        return pricerang;
    }

    public void setPricerang(String pricerang) {
        this.pricerang = pricerang;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
