/*
 * Summary row for one scenery spot in a search list, with location, grade, coordinates, a cover
 * image URL and the minimum and maximum ticket prices.
 */
package com.pelvobex.airticket.bean.tessera;

import java.math.BigDecimal;

/**
 * 景区列表
 */

public class VoSceneryList {
    public String sceneryName;
    public int sceneryGrade;
    public String sceneryAddress;
    public String sceneryCityName;
    public int isProduct;
    public String sceneryProvinceName;
    public int sceneryID;
    public BigDecimal sceneryLongitude;
    public BigDecimal sceneryLatitude;
    public double minPrice;
    public double maxPrice;
    public String imageUrl;
    public int isJoin;
}
