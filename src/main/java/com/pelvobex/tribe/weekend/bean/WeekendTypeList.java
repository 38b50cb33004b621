/*
 * Activity category list: each WeekendTypeVo gives an attribute id, name, value, parent value, two
 * icon URLs and a status; WeekendDataModel keeps a list of these.
 */
package com.pelvobex.tribe.weekend.bean;

import java.util.List;

public class WeekendTypeList {
    public List<WeekendTypeVo> attrValueList;
    public static class WeekendTypeVo{
        public int attrId;
        public String attrName;
        public int attrValue;
        public String iconMobileUrl;
        public String iconUrl;
        public int parentAttrValue;
        public String status;
    }
}
