/*
 * Response envelope pairing a return code and message with one scenery's detail.
 */
package com.pelvobex.airticket.bean.tessera;

/**
 * 景区详情
 */

public class SceneryDetailInfo {
    public String retcode;
    public String retmsg;
    public VoSceneryInfo data;
}
