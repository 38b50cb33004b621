/*
 * Response model for a group ranking. A return code and message wrap a DataBean holding a total
 * group count and a list of GroupRankingVosBean entries. Each entry stores a group's name, rank,
 * score type and value and a rank change. Access goes through plain getters and setters with no
 * computation, so each value reads back exactly as assigned.
 */
package com.pelvobex.traveler2.bean;

import java.util.List;

public class GroupRankBean {

    private String retcode;
    private String retmsg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    /**
     * totalGroupNum is stored separately and is not derived from the size of groupRankingVos.
     */
    public static class DataBean {

        private int totalGroupNum;
        private List<GroupRankingVosBean> groupRankingVos;

        public int getTotalGroupNum() {
            return totalGroupNum;
        }

        public void setTotalGroupNum(int totalGroupNum) {
            this.totalGroupNum = totalGroupNum;
        }

        public List<GroupRankingVosBean> getGroupRankingVos() {
            return groupRankingVos;
        }

        public void setGroupRankingVos(List<GroupRankingVosBean> groupRankingVos) {
            this.groupRankingVos = groupRankingVos;
        }

        public static class GroupRankingVosBean {

            private String groupName;
            /**
             * ranking and scoreValue are primitive ints, so they read 0 when never set.
             * rankingChange is the only boxed field.
             */
            private int ranking;
            /**
             * isNew is an int, not a boolean, so callers compare it with a number.
             */
            private int isNew;
            private int groupScoreId;
            /**
             * scoreType and scoreTypeName are separate strings, and nothing here derives the name
             * from the type.
             */
            private String scoreType;
            /**
             * Boxed Integer, so it can be null, and null is distinct from a change of 0.
             */
            private Integer rankingChange;
            private String scoreTypeName;
            private int groupInfoId;
            private int scoreValue;

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public int getRanking() {
                return ranking;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }

            public int getIsNew() {
                return isNew;
            }

            public void setIsNew(int isNew) {
                this.isNew = isNew;
            }

            public int getGroupScoreId() {
                return groupScoreId;
            }

            public void setGroupScoreId(int groupScoreId) {
                this.groupScoreId = groupScoreId;
            }

            public String getScoreType() {
                return scoreType;
            }

            public void setScoreType(String scoreType) {
                this.scoreType = scoreType;
            }

            /**
             * Returns the boxed value. Unboxing it into an int while it is null throws
             * NullPointerException.
             */
            public Integer getRankingChange() {
                return rankingChange;
            }

            /**
             * Takes a primitive int that is autoboxed when stored, so this setter can never reset
             * the field to null.
             */
            public void setRankingChange(int rankingChange) {
                this.rankingChange = rankingChange;
            }

            public String getScoreTypeName() {
                return scoreTypeName;
            }

            public void setScoreTypeName(String scoreTypeName) {
                this.scoreTypeName = scoreTypeName;
            }

            public int getGroupInfoId() {
                return groupInfoId;
            }

            public void setGroupInfoId(int groupInfoId) {
                this.groupInfoId = groupInfoId;
            }

            public int getScoreValue() {
                return scoreValue;
            }

            public void setScoreValue(int scoreValue) {
                this.scoreValue = scoreValue;
            }
        }
    }
}
