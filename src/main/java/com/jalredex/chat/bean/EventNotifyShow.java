package com.jalredex.chat.bean;

public class EventNotifyShow {//界面显示

    /**
     * This user id is the only payload; it stays null unless set before posting.
     */
    public String userId;
}
