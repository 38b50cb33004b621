package com.pelvobex.tribe.ethnic.bean;

import java.util.List;

/**
 * Banner answer of the tribe page: the ads sit under data.sysAdvertList.
 */
public class GroupBannerResponse {

    private String retcode;
    private String retmsg;
    private Data data;

    public String getRetcode() {
        return retcode;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<AD> sysAdvertList;

        public List<AD> getSysAdvertList() {
            return sysAdvertList;
        }
    }
}
