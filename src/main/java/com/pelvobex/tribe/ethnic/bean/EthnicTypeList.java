/*
 * Gson target for the tribe category list. The JSON "data" object maps to dataBean, whose
 * attrValueList feeds EthnicTypeAdapter.
 */
package com.pelvobex.tribe.ethnic.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Tribe categories: data.attrValueList, each an id (attrValue) and a name (attrName).
 */
public class EthnicTypeList {

    public String retcode;
    public String retmsg;
    @SerializedName("data")
    private DataBean dataBean;

    public DataBean getDataBean() {
        return dataBean;
    }

    public static class DataBean {
        private List<EthnicTypeVo> attrValueList;

        public List<EthnicTypeVo> getAttrValueList() {
            return attrValueList;
        }
    }

    public static class EthnicTypeVo {
        /**
         * A numeric id that EthnicTypeAdapter uses to pick the icon and to open the category's
         * tribes.
         */
        public int attrValue;
        public String attrName;
    }
}
