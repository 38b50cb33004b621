/*
 * Holds the reply for one mutual record. data carries the title, price, creator, city, counters
 * and flags, content, the users in listUserModeVos and the pictures in mutualPicVoList.
 */
package com.pelvobex.tribe.ethnic.bean;

import java.util.List;

public class MutualDetailItem {

    public String retcode;
    public String retmsg;
    public MutualDetailVo data;

    public static class MutualDetailVo {

        public int recId;
        public String mutualTitle;
        /**
         * distance, startLng and startLat are Object, so they stay untyped and need a cast.
         */
        public Object distance;
        public int beanPrice;
        public String creatorUrl;
        public String creator;
        public int createId;
        public String serviceCity;
        public Object startLng;
        public Object startLat;
        public boolean isattention;
        public boolean iscollect;
        public boolean ispromise;
        public boolean isthumbUp;
        public String label;
        public String outLine;
        public int openObject;
        /**
         * creatorSex is an int here, unlike the String creatorSex in the group replies, and
         * createTime is a String.
         */
        public int creatorSex;
        public String createTime;
        public int helpCoun;
        public int promiseCount;
        public String serialNumber;
        public int readCount;
        public Object promiseId;
        public int shareCount;
        public int collectCount;
        public int thumbUpcount;
        public int appealCount;
        public Object mobileUrl;
        public Object remark;
        public Object createDate;
        public Object listPicUrl;
        public Object mutualName;
        public int mutualType;
        public Object url;
        public String content;
        /**
         * serialVersionUID is an ordinary public Object field; the class is not Serializable, and
         * the field plays no part in Java serialization.
         */
        public Object serialVersionUID;
        public int state;
        public int isExit;
        public String groupId;
        public int isDel;
        public List<ListUserModeVosBean> listUserModeVos;
        public List<MutualPicVoListBean> mutualPicVoList;

        public static class ListUserModeVosBean {

            /**
             * userId is an int here, while EthnicUserVo keeps userId as a String.
             */
            public String userUrl;
            public int userId;
            public String nickName;
            public String name;
            public Object mobile;
            public int userSex;
            public Object orgName;
            public Object orgId;
        }

        public static class MutualPicVoListBean {

            /**
             * Each picture has url and mobileUrl as Strings, while size, isTop, tittle, format and
             * remark are Object.
             */
            public int recId;
            public String creator;
            public int creatorId;
            public int creatorTime;
            public String url;
            public String mobileUrl;
            public Object size;
            public Object isTop;
            public Object tittle;
            public int mutualId;
            public Object format;
            public Object remark;
        }
    }
}
