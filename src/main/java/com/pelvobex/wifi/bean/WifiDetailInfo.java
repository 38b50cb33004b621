/*
 * Holds one product's detail: a return code and message plus a Data record with pricing, deposit,
 * rental-day limits, descriptions, and lists of pickup and return addresses, images, not-for-sale
 * date ranges and areas. Every class here implements Serializable, so the whole tree can be
 * written out. Because the nested classes are inner classes, serializing one of them also writes
 * its enclosing instance.
 */
package com.pelvobex.wifi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WifiDetailInfo implements Serializable {

    public Data data;
    public String retcode;
    public String retmsg;


    public class Data implements Serializable {

        public int productId;
        public String productName;
        public String productType;
        public int isPost;
        public int isPickup;
        public double deposit;
        /**
         * The boxed Integer fields stay null when absent, while the int and double fields fall
         * back to 0.
         */
        public Integer depositIsSpot;
        public Integer depositIsAdvance;
        public String expressFeeType;
        public double expressFee;
        public String productDesc;
        public String refundRuleDesc;
        public String refundRuleDetailDesc;
        public Integer bookBeforeDay;
        public int rentMinDay;
        public int rentMaxDay;
        public double price;
        /**
         * Pickup and return addresses share the AddressList type, which DialogWifiAddress shows
         * one row per entry.
         */
        public ArrayList<AddressList> pickupAddressList;
        public ArrayList<AddressList> returnAddressList;
        public ArrayList<ImageList> imageList;
        public ArrayList<WifiNotSaleVoList> wifiNotSaleVoList;
        public ArrayList<WifiAreaVoList> wifiAreaVoList;
        public String bookNotice;
        /**
         * 厂商名称
         */
        public String createOrgName;
        public String productTypeName;

    }


    public class AddressList implements Serializable {

        public String provinceName;
        public String cityName;
        public String countyName;
        public String address;
        public String serverTime;
        public String linkMan;
        public String linkMobile;
        public String serviceType;
        public String serviceTypeName;
    }

    public class ImageList implements Serializable {

        public String fileName;
        public String fileUrl;
    }

    public class WifiNotSaleVoList implements Serializable {

        public int wifiNotSaleId;
        public int productId;
        public int priceId;
        /**
         * The start and end of each range are kept both as long values and as strings.
         */
        public long dateStart;
        public long dateEnd;
        public int isDeleted;
        public String sysId;
        public String dateStartFort;
        public String dateEndFort;

    }

    public class WifiAreaVoList implements Serializable {

        public int wifiAreaId;
        public int productId;
        public int areaId;
        public String areaIdName;
    }

}
