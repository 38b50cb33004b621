/*
 * Media kinds of a publish entry; only Video turns on TravelerPublishItem's splitting and merging
 * of product lists.
 */
package com.pelvobex.traveler2.bean.constant;

public interface Traveler2Type {
    String Image = "Image";
    String Video = "Video";
}
