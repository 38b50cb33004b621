package com.jalredex.race.bean;

import java.util.ArrayList;

/**
 * How members earn level points (getScoreRules/MEMBER); each rule's value is a line of HTML.
 */
public class RaceMenberLevelRuleInfo {

    /**
     * retcode : 0
     * retmsg : null
     * data : {"list":[{"type":"MEMBER_CHAT","value":"发言一次得1分"}]}
     */

    private String retcode;
    private String retmsg;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private ArrayList<Rule> list;

        public ArrayList<Rule> getList() {
            return list;
        }

        public static class Rule {

            private String type;
            private String value;

            public String getValue() {
                return value;
            }
        }
    }
}
