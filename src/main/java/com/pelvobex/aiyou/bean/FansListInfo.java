/*
 * Page of fan entries with paging counters. FansInfo is a non-static inner class, so creating one
 * with new needs an enclosing FansListInfo.
 */
package com.pelvobex.aiyou.bean;

import java.util.ArrayList;

public class FansListInfo {

    public int pageSize;
    public int totalPage;
    public int totalCount;
    public ArrayList<FansInfo> dataList;
    public int currentPage;


    public class FansInfo {
        public String userId;
        public String nickName;
        public String portraitUri;
        public String targetId;
        public int recId;
        public Long createTime;
    }

}
