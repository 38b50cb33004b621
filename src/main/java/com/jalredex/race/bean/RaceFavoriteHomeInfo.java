/*
 * Serializable response wrapper for a list of collected items. Each DataList entry carries creator
 * and sender details, content, audit and deletion data, tags and a collect type, plus two
 * client-side fields for expansion state and line count. The int constants name the collect type
 * codes.
 */
package com.jalredex.race.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收藏类型   0:旅者圈  1:文本  2:图片  3:语音
 */
public class RaceFavoriteHomeInfo implements Serializable {

    /**
     * retcode : null
     * retmsg : null
     */

    public static final int Type_text = 1;
    public static final int Type_image = 2;
    public static final int Type_voice = 3;
    /**
     * collectType below is a String, so it cannot be compared directly with these int constants.
     */
    public static final int Type_traveler = 0;
    public String retcode;
    public String retmsg;
    public Data data;

    /**
     * Static nested, so it can be built without an outer instance, unlike Data, which is an inner
     * class.
     */
    public static class DataList implements Serializable {
        /**
         * recId : 1
         * groupInfoId : 1
         * creatorId : 1
         * objectId : 1
         * content : 内容
         * createTime : 1511426469000
         * status : OFF
         * auditUserId : 1
         * auditTime : 1511426469000
         * deleteUserId : 1
         * deleteTime : 1511426469000
         * isDeleted : 1
         * senderId : 1
         * title : CIA
         * collectType : 第10名
         * sameCount : 1
         * senderSex : 男
         * senderHeadPic : https://www.baidu.com/img/baidu_jgylogo3.gif
         * isTop : 1
         */

        public int recId;
        public int groupInfoId;
        public int creatorId;
        public String objectId;
        public String content;
        /**
         * createTime, auditTime and deleteTime are longs, while the ids around them are ints.
         */
        public long createTime;
        public String status;
        public int auditUserId;
        public long auditTime;
        public int deleteUserId;
        public long deleteTime;
        public int isDeleted;
        public int senderId;
        public String title;
        public String creatorNickName;
        public String senderNickName;
        public String collectType;
        public int sameCount;
        public String senderSex;
        public String senderHeadPic;
        public ArrayList<String> groupCollectTags;
        /**
         * isTop is an int flag, 1 in the sample.
         */
        public int isTop;
        //展开，没有展开
        public boolean choosed = false;
        //行数
        public int lineCount = 0;
    }

    /**
     * Data is an inner class, so serializing it also serializes the enclosing RaceFavoriteHomeInfo
     * through its implicit outer reference.
     */
    public class Data implements Serializable {
        public ArrayList<DataList> dataList;
    }
}
