/*
 * Gson target for one page of tribes. The JSON key "data" lands in dataBean, read through
 * getDataBean, with the paging counters beside dataList.
 */
package com.pelvobex.tribe.ethnic.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of tribes: data.dataList.
 */
public class EthnicListItem {

    public String retcode;
    public String retmsg;
    @SerializedName("data")
    private DataBean dataBean;

    public DataBean getDataBean() {
        return dataBean;
    }

    public static class DataBean {
        public int totalCount;
        public int totalPage;
        public int currentPage;
        public int pageSize;
        public List<EthnicVo> dataList;
    }
}
