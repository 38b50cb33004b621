/*
 * Summary of one article: its id, title, read and leave counts, update time as text and image URL.
 */
package com.pelvobex.traveler.bean;

public class TravelerArticleList {

    public int recId;
    public String title;
    public int readCount;
    public int leaveCount;
    public String updateTime;
    public String imgUrl;
}
