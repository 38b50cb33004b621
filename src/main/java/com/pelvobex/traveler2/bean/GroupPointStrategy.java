package com.pelvobex.traveler2.bean;

import java.util.List;

/**
 * How tribe points are earned: a list of point type and value.
 */
public class GroupPointStrategy {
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
            private String type;
            private String value;

            public String getType() {
                return type;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
