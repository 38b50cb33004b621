package com.jalredex.chat.bean;

import java.util.ArrayList;

/**
 * 群成员
 */
public class WeekedGroupUserInfo {
    /**
     * Each list stays null until assigned rather than empty.
     */
    public ArrayList<UserInfo> confirmedList;//	3 已支付，4 已确认，5 已完成，6 取消待审核，7 已取消(根据取消规则执行)8 部分审核：9 部分支付
    public ArrayList<UserInfo> unconfirmList;//	2 未付款
}
