package com.pelvobex.traveler2.bean;

import java.util.List;

/**
 * A page of tribes found by name (tribe ranking search).
 */
public class SearchGroupBean {
    private String retcode;
    private String retmsg;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalCount;
        private int totalPage;
        private List<DataListBean> dataList;

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            private int groupInfoId;
            private String groupName;
            private String leaderName;

            public int getGroupInfoId() {
                return groupInfoId;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getLeaderName() {
                return leaderName;
            }
        }
    }
}
