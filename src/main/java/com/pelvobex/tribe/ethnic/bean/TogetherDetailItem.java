/*
 * Holds the reply for one together detail. data nests the creator as UserInfoVo and carries
 * titles, content, several start and end times as Strings, payment fields, tags, photo lists and a
 * set of line fields.
 */
package com.pelvobex.tribe.ethnic.bean;

import java.util.List;

public class TogetherDetailItem {

    public String retcode;
    public String retmsg;
    public TogetherDetailVo data;

    public static class TogetherDetailVo {

        public UserInfoVo userInfo;
        public int detailId;
        public String detailType;
        public int createrId;
        public String title;
        public String content;
        /**
         * The time fields here are Strings, unlike the int times of the activity replies, so they
         * must be parsed before any numeric comparison.
         */
        public String playStartTime;
        public String playEndTime;
        public String upStartTime;
        public String upEndTime;
        public String costType;
        public String detailStatus;
        public String addTime;
        public String updateTime;
        public String startPlace;
        /**
         * payment and violateMoney are double, so amounts carry binary floating-point rounding.
         */
        public double payment;
        public double violateMoney;
        public List<String> tags;
        /**
         * explainList, cardImg and sightPhoto use the ? wildcard, so their elements are read as
         * Object.
         */
        public List<?> explainList;
        public List<?> cardImg;
        public List<?> sightPhoto;
        public Object totalNum;
        public Object isEnshrine;
        public Object isAdmire;
        public String privilege;
        public String payExplain;
        public String detailTitle;
        public int dateCount;
        public String lineTitle;
        public String lineStartTime;
        public String lineEndTime;
        public String lineStartCity;
        public String lineBackCity;
        public int lineAdultNum;
        public int lineChildNum;
        public int endPlaceId;
        public int lineId;
        public int admireCount;
        public String commonDiscussId;
        public String appointDiscussId;
        public int hitsCount;
        /**
         * gender is Object at this level but a String inside UserInfoVo.
         */
        public Object gender;
        public String userName;
        public Object payStatus;
        public Object appointStatus;
        public Object portrait;
        public String endPlace;
        public int appointId;
        public int endProvinceId;
        public Object endProvinceName;
        public Object routeId;
        public Object startPlaceId;
        public List<String> myPhoto;

        public static class UserInfoVo {

            public int userId;
            public String nickName;
            public String portraitImg;
            public String name;
            public String gender;
            public String level;
            public double grade;
        }
    }
}
