/*
 * Holds one page of travel notes. The nested classes are static, so each can be built without an
 * instance of the class around it.
 */
package com.pelvobex.traveler2.bean;

import java.util.List;

/**
 * A page of travel notes (旅咖说): data.dataList, each note with its author in userInfo.
 */
public class Traveler2ListItem {
    public String retcode;
    public String retmsg;
    public Data data;

    public static class Data {
        public int totalCount;
        public List<Traveler2ListVo> dataList;

        public static class Traveler2ListVo {
            public int superId;
            public int userId;
            public String type;
            public String title;
            public String introduce;
            public String imgUrl;
            public String videoUrl;
            public String createTime;
            public int createRead;
            public int readCount;
            public int praiseCount;
            /**
             * This resolves to Data.UserInfo below, not the package-level UserInfo bean, which has
             * more fields such as grade and introduce.
             */
            public UserInfo userInfo;
        }

        public static class UserInfo {
            public int userId;
            public String nickName;
            public String headPic;
            public String sex;
        }
    }
}
