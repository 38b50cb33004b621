package com.pelvobex.traveler2.bean;

/**
 * Answer of SU querySuperDetailByKeyId; retcode "0" is success.
 */
public class Traveler2DetailItem {
    public String retcode;
    public String retmsg;
    public Traveler2Detail data;
}
