/*
 * A reply carrying a list of left messages, each with its own list of replies. All three nested
 * types are inner classes, so a new object needs an enclosing TravelerLeaveMsgInfo. creatRevert
 * and creatData supply that enclosing instance.
 */
package com.pelvobex.traveler.bean;

import java.util.ArrayList;

public class TravelerLeaveMsgInfo {

    public TravelerMsgList data;
    public String retcode;
    public String retmsg;

    public class TravelerMsgList {

        public ArrayList<TravelerMsgData> dataList;

    }

    public class TravelerMsgData {
        public int recId;
        public String content;
        public String sex;
        public String revertUserName;
        public String addTime;
        /**
         * This userId is an int, while the one in TravelerMsgRevert is a String, so copying
         * between them needs a conversion.
         */
        public int userId;
        public String nickname;
        public String picImg;
        public ArrayList<TravelerMsgRevert> revertList;
    }

    public class TravelerMsgRevert {

        public String userId;
        public String content;
        public String sex;
        public String revertUserName;
        public String nickname;
        public String picImg;
        public String addTime;
    }

    /**
     * Returns a reply with every field null.
     */
    public TravelerMsgRevert creatRevert() {
        return new TravelerMsgRevert();
    }

    /**
     * Returns a message with every field null, including revertList, which must be assigned before
     * anything is added to it.
     */
    public TravelerMsgData creatData() {
        return new TravelerMsgData();

    }

}
