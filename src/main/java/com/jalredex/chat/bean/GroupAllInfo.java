/*
 * Response wrapper whose Data carries maxBinlog, an isPacketMessage value and EventListInfo
 * entries.
 */
package com.jalredex.chat.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupAllInfo implements Serializable {

    public Data data;
    public String retcode;
    public String retmsg;

    public class Data implements Serializable{
        public int maxBinlog;

        /**
         * Boxed Integer, so a missing value stays null rather than 0.
         */
        public Integer isPacketMessage;

        public ArrayList<EventListInfo> list;
    }

}
