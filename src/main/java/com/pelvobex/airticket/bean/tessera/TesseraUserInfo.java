/*
 * Response envelope pairing a return code and message with traveller data.
 */
package com.pelvobex.airticket.bean.tessera;

public class TesseraUserInfo {
    public String retcode;
    public String retmsg;
    public VoComTravellerData data;
}
