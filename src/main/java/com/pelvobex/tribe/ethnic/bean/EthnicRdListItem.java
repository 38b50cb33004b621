/*
 * Holds a reply whose data wraps a plain list of EthnicVo groups.
 */
package com.pelvobex.tribe.ethnic.bean;

import java.util.List;

public class EthnicRdListItem {

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        public List<EthnicVo> list;
    }
}
