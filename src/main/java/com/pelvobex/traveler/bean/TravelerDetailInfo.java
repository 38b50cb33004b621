/*
 * A reply envelope pairing a return code and message with a TravelerDetailData0 body.
 */
package com.pelvobex.traveler.bean;

public class TravelerDetailInfo {

    public TravelerDetailData0 data;
    public String retcode;
    public String retmsg;
}
