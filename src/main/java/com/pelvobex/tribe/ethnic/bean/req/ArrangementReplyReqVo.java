/*
 * Pairs a record id with a check status.
 */
package com.pelvobex.tribe.ethnic.bean.req;

public class ArrangementReplyReqVo {
    public String recId;
    public String checkStatus;

    public ArrangementReplyReqVo(String recId, String checkStatus) {
        this.recId = recId;
        this.checkStatus = checkStatus;
        // String.valueOf(1.7D) gives "1.7", the version each newly constructed instance starts
        // with.
        this.serviceVersion = String.valueOf(1.7D);
    }

    public String serviceVersion;
}
