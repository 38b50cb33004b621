/*
 * Holds one weekend activity as plain public fields, with the creator's avatar nested in
 * CreatorInfo.
 */
package com.pelvobex.basicpage.bean;

public class TribeWeekend {
    public int endtime;
    public int original_price;
    public String price;
    public int type;
    public String headimgurl;
    public String actime_type;
    public String area;
    public int opentime;
    public int id;
    public String actime_setting;
    public String is_system;
    /**
     * A relative path; TribeAdapter puts a fixed host in front of it to form the card image URL.
     */
    public String thumb;
    public String activity_time;
    public String title;
    public int template_id;
    public String shop_headimg;
    public String shop_id;
    public CreatorInfo creatorInfo;
    public int stocks;
    public int favorites;
    /**
     * The string "1" marks a free activity; any other value makes the card show the price.
     */
    public String is_free;
    public String areaName;
    public String selling_point;
    public String sub_title;

    public class CreatorInfo{
        public String headimgurl;
    }
}
