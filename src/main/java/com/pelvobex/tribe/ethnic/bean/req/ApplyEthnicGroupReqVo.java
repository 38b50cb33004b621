/*
 * Serializable holder for a group application request; every field, including flags and fee, is a
 * public String.
 */
package com.pelvobex.tribe.ethnic.bean.req;

import java.io.Serializable;

public class ApplyEthnicGroupReqVo implements Serializable {
    public String groupInfoId;
    public String checkMessage;
    public String isBoss;
    public String fee;
    public String isAllFriends;
    public String invitationCode;
    public String invitationMobile;
    public String datumUrl;
}
