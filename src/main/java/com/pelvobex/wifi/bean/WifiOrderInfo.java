/*
 * Holds an order request: product, quantity, dates, deposit and take modes, addresses and a
 * contact person.
 */
package com.pelvobex.wifi.bean;

public class WifiOrderInfo {

    public String channel;
    public String orderSource;
    public Integer wifiProductId;
    public OpLinkman purLinkMan;
    public String depositMode;
    public String dateStart;
    public String dateEnd;
    public String takeMode;
    public String pickupAddress;
    public String returnAddress;
    public Integer productNum;
    public String recipientAddress;
    public String productType;

    /**
     * Sets default channel and order source; setting recipientAddress to null matches the field
     * default.
     */
    public WifiOrderInfo() {
        this.channel = "PERSONAL";
        this.orderSource = "APP_ANDROID";
        this.recipientAddress = null;
    }


    /**
     * OpLinkman is an inner class, so it needs an outer instance. This returns a new contact of
     * type CUSTOMER but does not store it in purLinkMan.
     */
    public OpLinkman createLink() {
        return new OpLinkman();
    }


    public class OpLinkman {

        public String globalCode;
        public String mobile;
        public String linkmanType;
        public String linkmanName;
        public String email;

        public OpLinkman() {
            this.linkmanType = "CUSTOMER";
        }
    }
}
