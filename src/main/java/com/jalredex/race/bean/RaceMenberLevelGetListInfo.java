package com.jalredex.race.bean;

import java.util.ArrayList;

/**
 * A tribe's member levels (getMemberGradeVos): six levels with their names and score ranges. A
 * maximum of 999999 marks the open-ended top level.
 */
public class RaceMenberLevelGetListInfo {

    /**
     * retcode : 0
     * retmsg : null
     * data : {"list":[{"memberGradeId":1,"gradeValue":1,"gradeName":"新人","minimum":0,"maximum":100}]}
     */

    private String retcode;
    private String retmsg;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private ArrayList<GroupMemberLevel> list;

        public ArrayList<GroupMemberLevel> getList() {
            return list;
        }

        public static class GroupMemberLevel {

            private int memberGradeId;
            private int gradeValue;
            private String gradeName;
            private int minimum;
            private int maximum;

            public int getMemberGradeId() {
                return memberGradeId;
            }

            public int getGradeValue() {
                return gradeValue;
            }

            public String getGradeName() {
                return gradeName;
            }

            public int getMinimum() {
                return minimum;
            }

            public int getMaximum() {
                return maximum;
            }
        }
    }
}
