/*
 * Mutable hotel recommendation. Unlike the read-only HotRecommend and LineRecommend, every field
 * here has both a getter and a setter, so an instance can be filled by hand as well as read.
 */
package com.pelvobex.cn.model.BaseModel;

/**
 * 酒店推荐
 */
public class HotalRecommend {
    private String headPic;
    private String nickName;
    private String productTypeName;
    private String productName;
    /**
     * The hotel id is kept as a String, so ids are compared as text. The getter and setter follow
     * the spelling hotelID.
     */
    private String hotelID;
    /**
     * Price as text with no numeric check, so an empty or non-numeric value passes through
     * unchanged.
     */
    private String minPrice;

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getHotelID() {
        return hotelID;
    }

    public void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }
}
