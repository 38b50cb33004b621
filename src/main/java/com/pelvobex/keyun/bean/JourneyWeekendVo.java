/*
 * Weekend trip data as Strings: picture, address, name, and start and end dates and times.
 */
package com.pelvobex.keyun.bean;

public class JourneyWeekendVo {

    public String weekendPic;
    public String weekendAddress;
    public String weekendName;
    public String weekendEndDate;
    public String weekendStartDate;
    public String weekendStartTime;
    public String weekendEndTime;

}
