package com.jalredex.race.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A tribe's place on each ranking list (selectGroupRankingVos). It travels to RaceRankingDetail as
 * a Serializable extra.
 */
public class RaceGroupRankingInfo implements Serializable {

    /**
     * retcode : 0
     * retmsg : null
     * data : {"list":[{"scoreTypeName":"综合","scoreValue":12345,"ranking":3,"rankingChange":2}]}
     */

    private String retcode;
    private String retmsg;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private ArrayList<GroupRankingBean> list;

        public ArrayList<GroupRankingBean> getList() {
            return list;
        }

        public void setList(ArrayList<GroupRankingBean> list) {
            this.list = list;
        }

        /**
         * rankingChange is null when the list has no earlier place to compare with.
         */
        public static class GroupRankingBean implements Serializable {

            private String scoreTypeName;
            private int scoreValue;
            private int ranking;
            private Integer rankingChange;

            public String getScoreTypeName() {
                return scoreTypeName;
            }

            public int getScoreValue() {
                return scoreValue;
            }

            public int getRanking() {
                return ranking;
            }

            public Integer getRankingChange() {
                return rankingChange;
            }
        }
    }
}
