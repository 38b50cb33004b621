/*
 * Holds a list of vehicle offers, each giving type, level, seat count, prices, deadhead values,
 * company and transport ids and descriptive texts.
 */
package com.pelvobex.keyun.bean;

import java.util.ArrayList;

public class CarInfo {
    public ArrayList<DataList> list ;

    /**
     * An inner, non-static class, so each entry belongs to a CarInfo instance.
     */
    public class DataList{
        public String carType;
        public String level;
        public int vehicleType;
        public double unitPrice;
        public int seat;
        /**
         * The only boxed number in DataList, so priceId alone can be null; every other numeric
         * field defaults to 0.
         */
        public Integer priceId;
        public double price;
        public String priceName;
        public double driverGuidePrice;
        public String priceType;
        public double deadHeadPrice;
        public int deadHeadDistance;
        public int companyId;
        public String transport;
        public String levelName;
        public int transportId;
        public String roduce;
        public int isDriverGuide;
        public String picurl;
        public String introduce;
        public String priceMark;
        public int requireId;
        public int serviceType;
    }
}
