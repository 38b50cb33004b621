/*
 * One entry with an index, article id, title and image, an update time, and the author's id, name,
 * avatar and sex.
 */
package com.pelvobex.traveler.bean;

public class TravelerTop10Data {

    public int userId;
    public int topIndex;
    public int recId;
    public String title;
    public String imgUrl;
    public String nickname;
    public String picImg;
    public String updateTime;
    public String sex;
}
