/*
 * Collects one linked activity's fields; all Strings start empty except relaActivityId, which
 * starts null.
 */
package com.pelvobex.tribe.ethnic.bean;

public class RelateInfo {
    public String relaActivityType = "";//一日游,周周游,定制游,相遇,结缘,交换,连线
    public String startTime = "";
    public String endTime = "";
    public String activityPic = "";
    public String title = "";
    public String relaActivityId;
}
