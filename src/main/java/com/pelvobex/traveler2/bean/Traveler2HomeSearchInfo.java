package com.pelvobex.traveler2.bean;

import java.util.ArrayList;

/**
 * Keyword search on the note home (SU queryKeywordSupers): destinations, authors and notes that
 * match. A destination carries the same fields as Traveler2SearchInfo.List, so a picked one goes
 * back to the home feed as that JSON.
 */
public class Traveler2HomeSearchInfo {
    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        public String searchContent;
        public ArrayList<Destination> destinationInfo;
        public ArrayList<SuperUser> superUser;
        public ArrayList<SuperDetail> superDetail;
    }

    public class Destination {
        public String destinationName;
        public int destinationCode;
        public int destinationLevel;
        public String countryName;
        public int countryCode;
        public String provinceName;
        public int provinceCode;
        public String cityName;
        public int cityCode;
        public int sightCode;
    }

    public class SuperUser {
        public int userId;
        public String nickName;
        public String remarkName;
        public String headPic;
        public String sex;
        public String grade;
    }

    public class SuperDetail {
        public int superId;
        public String type;
        public String title;
        public String imgUrl;
        public String videoUrl;
        public int readCount;
        public int praiseCount;
        public UserInfo userInfo;
    }
}
