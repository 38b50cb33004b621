/*
 * String constants naming the business types of product entries; TravelerPublishItem matches
 * ProductInfo.businessType against them to sort and count entries.
 */
package com.pelvobex.traveler2.bean.constant;

public interface ProductType {
    String Super = "Super";
    String Relate = "Relate";
    String Theme = "Theme";
    String Character = "Character";
    String Images = "Images";
    String Line = "Line";
    String Together = "Together";
    String Help = "Help";
    String Title = "Title";
    String Week = "Week";
    String Show = "Show";
    String Voice = "Voice";
}
