/*
 * Holds a paged reply of team-up posts: retcode and retmsg, then data with the page number, the
 * page size and a list of DataList posts, each with an optional UserInfo. TribeAdapter reads only
 * some of these fields.
 */
package com.pelvobex.basicpage.bean;

import java.util.List;

public class TribeInfoTogether {
    public String retcode;
    public String retmsg;
    public Data data;

    public class Data{
        public int currentPage;
        public int pageSize;
        public List<DataList> dataList;
    }

    public class DataList{
        public String addTime;
        public int admireCount;//赞
        public int appointId;
        public String appointStatus;
        public String content;
        public String costType;
        public int detailId;
        public String detailStatus;
        public String detailType;
        public String endPlace;
        public int hitsCount;
        public String indexImg;
        public String isAdmire;
        public String lineAdultNum;
        public String lineBackCity;
        public String lineChildNum;
        public String lineEndTime;
        public String lineStartCity;
        public String lineStartTime;
        public String lineTitle;
        /**
         * TribeAdapter shows only the first photo, and only when this list is non-null and
         * non-empty.
         */
        public List<String> myPhoto;
        public String payment;
        public String playEndTime;
        public String playStartTime;
        public String startPlace;
        /**
         * TribeAdapter shows at most the first three tags as labels and skips the rest.
         */
        public List<String> tags;
        public String title;
        public String upSendTime;
        public String upStartTime;
        /**
         * May be null, and TribeAdapter then binds a blank avatar.
         */
        public UserInfo userInfo;
    }

    public class UserInfo{
        /**
         * Compared as a string: "0" gives the woman icon and any other value gives the man icon.
         */
        public String gender;
        public double grade;
        public String level;
        public String name;
        public String nickName;
        public String portraitImg;
        public int userId;
    }
}
