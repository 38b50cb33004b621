/*
 * Field bag for one booking: vehicle, level, prices and fees, dates, start and end places and
 * cities, explanatory texts and the rider's contact details. Boxed fields such as Integer and
 * Double stay null until set, while primitive fields such as priceId, distance, driverGuidePrice
 * and useDates default to 0.
 */
package com.pelvobex.keyun.bean;

public class BookCommit {

    public String bookExplain;
    /**
     * Boxed, so an unset id is null rather than 0 and needs a null check before unboxing.
     */
    public Integer bookId;
    public Integer charteredDTime;
    public Double charteredDTimePrice;
    public String date;
    public String dateEnd;
    public Integer deadHeadDistance;
    public Double deadheadFee;
    /**
     * Primitive, so an unset value reads as 0.0 and cannot be told apart from a real zero price.
     */
    public double driverGuidePrice;
    public Double price;
    /**
     * Unlike the boxed price field above, this id defaults to 0 when never set.
     */
    public int priceId;
    public Integer isDriverGuide;
    public float distance;
    public String distanceInfo;
    public String priceName;
    public String endCity;
    public Integer endCityId;
    public String endPlace;
    public Integer freeWaitTime;
    public Double inMilesFee;
    public Double outMilesFee;
    public String level;
    public String levelName;
    public Integer mileValide;
    public Double payWaitFee;
    public String priceExplain;
    public String debookExplain;
    public String pickUpExplain;
    public String unsubscribeExplain;
    public String priceNoEx;
    public Integer requireId;
    public Integer seat;
    public String startCity;
    public Integer startCityId;
    public String startPlace;
    public String transport;
    public Integer transportId;
    public Double total;
    public String typeName;
    public Integer useAmount;
    public float useDates;
    public Integer useTime;
    public String rider;
    public String mobile;
    public String email;

    @Override
    public String toString() {
        // Concatenation prints unset boxed or String fields as "null". bookExplain,
        // deadHeadDistance, driverGuidePrice, pickUpExplain, unsubscribeExplain, priceNoEx and
        // requireId are not part of the output.
        return "BookCommit{" +
                "bookId=" + bookId +
                ", typeName='" + typeName + '\'' +
                ", transportId=" + transportId +
                ", transport='" + transport + '\'' +
                ", level='" + level + '\'' +
                ", levelName='" + levelName + '\'' +
                ", seat=" + seat +
                ", price=" + price +
                ", priceId=" + priceId +
                ", priceName='" + priceName + '\'' +
                ", total=" + total +
                ", useAmount=" + useAmount +
                ", date='" + date + '\'' +
                ", dateEnd='" + dateEnd + '\'' +
                ", distance=" + distance +
                ", useTime=" + useTime +
                ", distanceInfo='" + distanceInfo + '\'' +
                ", startPlace='" + startPlace + '\'' +
                ", endPlace='" + endPlace + '\'' +
                ", useDates=" + useDates +
                ", isDriverGuide=" + isDriverGuide +
                ", priceExplain='" + priceExplain + '\'' +
                ", debookExplain='" + debookExplain + '\'' +
                ", mileValide=" + mileValide +
                ", inMilesFee=" + inMilesFee +
                ", outMilesFee=" + outMilesFee +
                ", charteredDTime=" + charteredDTime +
                ", charteredDTimePrice=" + charteredDTimePrice +
                ", deadheadFee=" + deadheadFee +
                ", freeWaitTime=" + freeWaitTime +
                ", payWaitFee=" + payWaitFee +
                ", startCityId=" + startCityId +
                ", startCity='" + startCity + '\'' +
                ", endCityId=" + endCityId +
                ", endCity='" + endCity + '\'' +
                ", rider='" + rider + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
