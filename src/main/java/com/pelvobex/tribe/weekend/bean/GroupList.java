/*
 * Payload holding a totalCount and a dataList of GroupVo entries, each with group fields and a
 * nested DetailVo.
 */
package com.pelvobex.tribe.weekend.bean;

import java.util.List;

public class GroupList {

    public int totalCount;
    public List<GroupVo> dataList;

    /**
     * GroupVo and DetailVo are inner classes, not static ones, so creating one directly needs an
     * enclosing GroupList instance.
     */
    public class GroupVo {
        public String groupName;
        public String groupId;
        public Object status;
        public int groupInfoId;
        public String discription;
        public Object typeId;
        public String createUserName;
        public int type;
        public Object groupTag;
        public int userCount;
        public String image;
        public int minute;
        public String typeTxt;
        public Object userIds;
        public String creatorImage;
        public String userId;
        public Object groups;
        public int page;
        public Object toUserId;
        public Object groupRules;
        public String city;
        public String relaActivityId;
        public int recId;
        public int size;
        public DetailVo detail;
    }

    /**
     * Repeats createUserName, which GroupVo also carries at its own level.
     */
    public class DetailVo {
        public String createUserName;
    }
}
