/*
 * Holds a product list response: a return code, a message and a data list. Each list entry gives
 * the product id, name and type, the post and pickup flags, price, booking lead days, channel,
 * vendor and type names, images and service addresses. WifiProductVo and WifiPriceVo describe
 * product and price records with audit fields. All nested types are inner classes, so creating one
 * directly needs an enclosing WifiHomeInfo.
 */
package com.pelvobex.wifi.bean;

import java.util.ArrayList;

public class WifiHomeInfo {

    public String retmsg;
    /**
     * retcode is an int here, whereas WifiDetailInfo declares it as a String.
     */
    public int retcode;
    public Data data;


    public class Data {

        public ArrayList<DataList> dataList;
    }

    public class DataList {
        public int productId;
        public String productName;
        public String productType;
        public int isPost;
        public int isPickup;
        public double price;
        /**
         * This is Integer rather than int, so an absent value stays null instead of 0.
         */
        public Integer bookBeforeDay;
        public String channel;
        public String createOrgName;
        public String productTypeName;
        public ArrayList<ImageList> imageList;
        public ArrayList<WifiServiceAddressVoList> wifiServiceAddressVoList;
    }

    /**
     * This is a separate type from WifiDetailInfo.ImageList, although both have the same two
     * fields, so values of one cannot be assigned to the other.
     */
    public class ImageList {

        public String fileName;
        public String fileUrl;
    }

    public class WifiServiceAddressVoList {

        public String address;
        public String cityName;
        public String countyName;
        public String provinceName;
        public String serverTime;
        public String serviceType;
        public String serviceTypeName;

        /**
         * Only this address type has nationName; WifiDetailInfo.AddressList does not.
         */
        public String nationName;
    }

    public class WifiProductVo {

        public int wifiProductId;
        public String productName;
        public String productNameCpx;
        public String productType;
        public String status;
        public String upTime;
        public int upUserId;
        public String upUserName;
        public String downTime;
        public String createTime;
        public int creatorId;
        public String creator;
        public String creatorCode;
        public String modifyTime;
        public int modifierId;
        public String modifier;
        public int createOrgId;
        public String createOrgName;
        public int downUserId;
        public String downUserName;
        public int isPost;
        public int isPickup;
        public int isDeleted;
        public int depositIsSpot;
        public int depositIsAdvance;

    }

    public class WifiPriceVo {

        public int wifiPriceId;
        public int productId;
        public double price;
        public double deposit;
        public String currency;
        public Integer bookBeforeDay;
        public int rentMinDay;
        public int rentMaxDay;
        public int isDeleted;
        public int expressFee;
        public String expressFeeType;
        public String sysId;
        public String channel;
        public String modifier;
        public int modifierId;
        public int modifyTime;
    }

}
