/*
 * Response wrapper: retcode and retmsg plus a Data holding maxBinlog and the FriendInfo list.
 */
package com.jalredex.chat.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendListInfo implements Serializable {

    public Data data;
    public String retcode;
    public String retmsg;

    public class Data implements Serializable {
        public int maxBinlog;
        public ArrayList<FriendInfo> list;
    }
}
