/*
 * Flat record of five text fields (edit, content, image, title and url) plus three int fields.
 */
package com.pelvobex.traveler2.bean;

public class TogetherOrHelpItem {

    public String edit;
    public String content;
    public String image;
    public int mutualType;
    public int recId;
    public String title;
    public int type;
    public String url;
}
