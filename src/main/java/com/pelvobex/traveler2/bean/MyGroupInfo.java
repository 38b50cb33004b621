package com.pelvobex.traveler2.bean;

import java.util.List;

/**
 * The signed-in user's tribes with their rankings; amount is how many tribes.
 */
public class MyGroupInfo {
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
        private int amount;
        private List<DatasBean> list;

        public int getAmount() {
            return amount;
        }

        public List<DatasBean> getList() {
            return list;
        }

        public static class DatasBean {
            private String groupName;
            private List<GroupRankBean.DataBean.GroupRankingVosBean> groupRankingVos;

            public String getGroupName() {
                return groupName;
            }

            public List<GroupRankBean.DataBean.GroupRankingVosBean> getGroupRankingVos() {
                return groupRankingVos;
            }
        }
    }
}
