/*
 * User detail record with a login token, identity, names, portrait, mobile number, signature,
 * creation time and a friend verification flag.
 */
package com.jalredex.chat.bean;

/**
 * 用户详情
 */
public class UserDetailInfo {
    public String token;
    public String userId;
    public String name;//用户的真实名字
    public String nickName;// 用户昵称
    public String tag; //用户自己对其者好友的备注名
    public String portraitUri; // 头像
    public String mobile;
    public String intro;//个性签名
    public long createTime;
    public int friendsVerfiy;// 是否需要朋友验证？

}
