/*
 * Holds the parsed reply for friend-request records: a return code and message, plus a data object
 * wrapping a list of records. Each record gives the applicant, the person applied to, a tag, a
 * head image URL, the apply message, a status and a creation time. Only getters are defined, so
 * the fields are filled by whatever builds the object from the reply.
 */
package com.pelvobex.aiyou.bean;

import java.util.List;

/**
 * 新的朋友: 好友申请记录 (contact/selectAllContactRecords)
 */
public class FriendListBean {
    /**
     * Return code of the request, kept as a string.
     */
    private String retcode;
    private String retmsg;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Wraps the record list; getDataList returns null if the reply carried no list.
     */
    public static class DataBean {
        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {
            /** 申请人 */
            private String userId;
            /** 被申请人 */
            private String contactsId;
            private String tag;
            private String contactsHeadUrl;
            private String applyMessage;
            /** SQ: 申请中 */
            private String status;
            /**
             * Creation time as a long; its unit is not given here.
             */
            private long createTime;

            public String getUserId() {
                return userId;
            }

            public String getContactsId() {
                return contactsId;
            }

            public String getTag() {
                return tag;
            }

            public String getContactsHeadUrl() {
                return contactsHeadUrl;
            }

            public String getApplyMessage() {
                return applyMessage;
            }

            public String getStatus() {
                return status;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
