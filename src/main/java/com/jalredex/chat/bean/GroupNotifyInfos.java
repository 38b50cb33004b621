/*
 * Response wrapper whose Data holds a list of GroupNotifyInfo entries.
 */
package com.jalredex.chat.bean;

import java.util.ArrayList;

public class GroupNotifyInfos {

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {

        public ArrayList<GroupNotifyInfo> list;
    }
}
