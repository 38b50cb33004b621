package com.pelvobex.traveler2.bean;

import java.util.List;

/**
 * One tribe's places in each ranking (getGroupRanking for a groupInfoId).
 */
public class GroupVoList {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int ranking;
            private String scoreTypeName;
            private int isNew;
            private int scoreValue;

            public int getRanking() {
                return ranking;
            }

            public String getScoreTypeName() {
                return scoreTypeName;
            }

            public int getIsNew() {
                return isNew;
            }

            public int getScoreValue() {
                return scoreValue;
            }
        }
    }
}
