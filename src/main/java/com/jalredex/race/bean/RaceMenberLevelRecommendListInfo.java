package com.jalredex.race.bean;

import java.util.ArrayList;

/**
 * Recommended sets of level names (attrvalue RECOMMEND_MEMBER_GRADE); each attrName holds six
 * names separated by "/".
 */
public class RaceMenberLevelRecommendListInfo {

    /**
     * retcode : 0
     * retmsg : null
     * data : {"attrValueList":[{"attrId":1,"attrValue":1,"attrName":"青铜/白银/黄金/铂金/钻石/王者"}]}
     */

    private String retcode;
    private String retmsg;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private ArrayList<AttrValueListBean> attrValueList;

        public ArrayList<AttrValueListBean> getAttrValueList() {
            return attrValueList;
        }

        public static class AttrValueListBean {

            private int attrId;
            private int attrValue;
            private String attrName;

            public String getAttrName() {
                return attrName;
            }
        }
    }
}
