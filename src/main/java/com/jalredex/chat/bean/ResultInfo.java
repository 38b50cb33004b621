/*
 * Bare server reply holding only a return code and a message.
 */
package com.jalredex.chat.bean;

public class ResultInfo {
    public String retcode;     //	描述
    public String retmsg;    //	说明
}
