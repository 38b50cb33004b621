/*
 * Response envelope wrapping a return code, message and one page of scenery list data.
 */
package com.pelvobex.airticket.bean.tessera;

/**
 * 景区列表信息
 */

public class SceneryInfo {
    public String retcode;
    public String retmsg;
    public SceneryData data;
}
