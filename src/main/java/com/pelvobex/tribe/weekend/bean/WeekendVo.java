/*
 * Envelope for an activity detail reply: retcode and retmsg alongside the WeekendModel payload.
 */
package com.pelvobex.tribe.weekend.bean;

public class WeekendVo {

    public WeekendModel data;
    public String retcode;
    public String retmsg;
}
