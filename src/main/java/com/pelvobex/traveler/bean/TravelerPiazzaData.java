/*
 * One author entry: an id, profile text fields, an article count and a list of TravelerArticleList
 * summaries.
 */
package com.pelvobex.traveler.bean;

import java.util.ArrayList;

public class TravelerPiazzaData {

    public int userId;
    public String nickname;
    public String signature;
    public String city;
    public String picImg;
    public int articleCount;
    public ArrayList<TravelerArticleList> articleList;
}
