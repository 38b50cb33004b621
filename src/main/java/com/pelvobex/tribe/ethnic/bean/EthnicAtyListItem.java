/*
 * Holds one page of activities. Data carries the paging counters and dataList, and each
 * EthnicAtyListVo is one activity summary with status, times, wantCount and isSigned.
 */
package com.pelvobex.tribe.ethnic.bean;

import java.util.List;

public class EthnicAtyListItem {

    public String retcode;
    public String retmsg;
    public Data data;

    /**
     * Data and EthnicAtyListVo are inner, non-static classes, so code that constructs them
     * directly needs an enclosing instance.
     */
    public class Data {

        public String pageinfo;
        /**
         * NEXT_PAGE, PREVIOUS_PAGE, ELLIPSIS_PAGE and pageable are Object, so they are kept
         * untyped.
         */
        public Object NEXT_PAGE;
        public String pagination;
        public int totalCount;
        public int totalPage;
        public int currentPage;
        public int pageSize;
        public Object pageable;
        public Object PREVIOUS_PAGE;
        public boolean ajaxEnabled;
        public Object ELLIPSIS_PAGE;
        public List<EthnicAtyListVo> dataList;
        public int navigation;

        public class EthnicAtyListVo {

            public int recId;
            public String relaActivityType;
            public String activityPic;
            public String activityName;
            public String activityNotes;
            public int wantCount;
            public int startTime;
            public int endTime;
            public String status;
            public int isSigned;
            public int modifierId;
            public int createTime;
            public int modifyTime;
            public String relaActivityId;
            public int creatorId;
            public String creatorNickName;
            public String creatorHeadPic;
            public int groupInfoId;
        }
    }
}
