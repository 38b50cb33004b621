/*
 * Response wrapper with retcode, retmsg and data holding NewShowDataList entries.
 */
package com.pelvobex.aiyou.bean;

import java.util.List;

public class NewShowInfo {
    public String retcode, retmsg;
    public Data data;

    public class Data {
        public List<NewShowDataList> dataList;
    }
}
