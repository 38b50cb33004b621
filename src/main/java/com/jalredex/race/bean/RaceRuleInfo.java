package com.jalredex.race.bean;

import java.util.ArrayList;

/**
 * 集体规则，查询列表
 */
public class RaceRuleInfo {

    /**
     * "data": {
     * "list": [
     * {
     * "recId": 1,
     * "groupInfoId": 1,
     * "rules": "集体规则",
     * "creatorId": 1,
     * "createTime": 1511426469000
     * }
     */

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {

        /**
         * recId : 13
         * groupInfoId : 13
         * rules : 集体规则规则
         * creatorId : 13
         * createTime : 1510354800000
         */

        public ArrayList<List> list;

    }

    /**
     * Within RaceRuleInfo, this List hides java.util.List, so use the full name when the
     * collection type is meant.
     */
    public class List {
        public int recId;
        public int groupInfoId;
        public String rules;
        public int creatorId;
        public long createTime;
    }
}
