/*
 * Holds a list of tags; unlike the other replies, it has no retcode or retmsg wrapper.
 */
package com.pelvobex.tribe.ethnic.bean;

import java.util.List;

public class EthnicTagListItem {

    public List<SimpleTagItem> list;

    public class SimpleTagItem {

        public int recId;
        public String tagName;
        public int creatorId;
        public int createTime;
    }
}
