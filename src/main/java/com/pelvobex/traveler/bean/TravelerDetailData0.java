/*
 * Body of an article-detail reply: counters, the two boolean flags enshrine and praise, author
 * details in TravelerUserInfo, and the content blocks in productInfoList.
 */
package com.pelvobex.traveler.bean;

import java.util.ArrayList;

public class TravelerDetailData0 {

    public int collectCount;
    public String title;
    public int praiseCount;
    public String updatetime;
    public int recId;
    public boolean enshrine;
    public int readCount;
    public String status;
    public String imgUrl;
    public TravelerUserInfo userInfo;
    public boolean praise;
    public int leaveCount;
    public ArrayList<TravelerDetailData> productInfoList;


    /**
     * An inner class, so each instance needs an enclosing TravelerDetailData0 to be constructed.
     */
    public class TravelerUserInfo {

        public String sex;
        public String nickname;
        public String picImg;
        public String userId;
    }
}
