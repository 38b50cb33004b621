/*
 * Holds one page of travel-together posts, each with its route from startPlace to endPlace and its
 * photos in myPhoto.
 */
package com.pelvobex.traveler2.bean;

import java.util.ArrayList;

/**
 * A page of travel-together posts (TG seekTogetherDetailList): data.dataList.
 */
public class Traveler2HomeTogetherInfo {
    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        public int totalCount;
        public ArrayList<DataList> dataList;
    }

    public class DataList {
        public int detailId;
        public String title;
        public String startPlace;
        public String endPlace;
        public int hitsCount;
        public int admireCount;
        public ArrayList<String> myPhoto;
        /**
         * This resolves to the nested UserInfo below, not the package-level bean, so it has
         * portraitImg and gender instead of headPic and sex.
         */
        public UserInfo userInfo;
    }

    /**
     * The poster; gender "1" is male.
     */
    public class UserInfo {
        public int userId;
        public String nickName;
        public String portraitImg;
        public String gender;
        public String level;
    }
}
