/*
 * Sorts members into all, waiting and confirmed lists; the three counts are separate fields, not
 * computed from list sizes.
 */
package com.jalredex.chat.bean;

import java.util.List;

public class HuZhuGroupUserInfo {

    public int type;//1:任意同行 2:朋友互助 3:旅游拓展
    public String typeTxt;//1:任意同行 2:朋友互助 3:旅游拓展

    public int allMemberCount;
    public int waitMemberCount;
    public int sureMemberCount;
    public List<EventUserInfo> allMember;
    public List<EventUserInfo> waitMember;
    public List<EventUserInfo> sureMember;

}
