/*
 * Serializable record of one group notice: content, author, time, ids and a read count.
 */
package com.jalredex.chat.bean;

import java.io.Serializable;

public class GroupNotifyInfo implements Serializable{

    public String content;
    public long createTime;
    public String groupId;
    public String ico;
    public String nickName;
    public int recId;
    public int readCount;

    public String userId;
}
