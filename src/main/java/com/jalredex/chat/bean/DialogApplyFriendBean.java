package com.jalredex.chat.bean;

/**
 * Answer to a friend request sent from DialogApplyFriend; "200" or "0" with data means sent.
 */
public class DialogApplyFriendBean {

    private String retcode;
    private String retmsg;
    private Object data;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
