/*
 * Extra profile data for a user's home page: province and city, follow and friend state, and
 * follower counts, all as public fields.
 */
package com.pelvobex.cn.model.entity.user;

/**
 * 用户主页的附加信息：所在地、关注与游友关系
 */
public class UserInfoExtra {
    public String province;
    public String city;
    public boolean attention;//我是否关注了他
    public boolean friend;//是否游友
    /**
     * A string, so test it with equals("SQ").
     */
    public String waitAccept;//SQ 为已申请待验证
    public String friendsVerfiy;//0 加游友需要验证
    public int myAttentionCount;
    public int myFansCount;
}
