/*
 * Holds one entry of a date timeline: a full date string, a shorter display form, and two int
 * flags for today and tomorrow. All four are plain fields; nothing here derives shortDate from
 * datetime or keeps the two flags consistent with each other.
 */
package com.pelvobex.cn.model.entity.SingleService;

public class VoTimeLine {

    private String datetime;
    private String shortDate;
    /**
     * Both flags default to 0 when unset.
     */
    private int isToday;
    private int isTomorrow;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getShortDate() {
        return shortDate;
    }

    public void setShortDate(String shortDate) {
        this.shortDate = shortDate;
    }

    public int getIsToday() {
        return isToday;
    }

    public void setIsToday(int isToday) {
        this.isToday = isToday;
    }

    public int getIsTomorrow() {
        return isTomorrow;
    }

    public void setIsTomorrow(int isTomorrow) {
        this.isTomorrow = isTomorrow;
    }

    @Override
    public String toString() {
        return "VoTimeLine{" +
                "datetime='" + datetime + '\'' +
                ", shortDate='" + shortDate + '\'' +
                ", isToday=" + isToday +
                ", isTomorrow=" + isTomorrow +
                '}';
    }
}
