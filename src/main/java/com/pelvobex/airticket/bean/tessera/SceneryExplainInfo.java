/*
 * Response envelope pairing a return code and message with user notes data.
 */
package com.pelvobex.airticket.bean.tessera;

public class SceneryExplainInfo {
    public String retcode;
    public String retmsg;
    public VoUserNotes data;
}
