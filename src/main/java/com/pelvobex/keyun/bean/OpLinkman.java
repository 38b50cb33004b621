/*
 * Contact attached to CommitOrder.linkManList: email, global code, name and mobile.
 */
package com.pelvobex.keyun.bean;

public class OpLinkman {
    public String email;
    public String globalCode;
    public String linkmanName;
    public String mobile;
}
