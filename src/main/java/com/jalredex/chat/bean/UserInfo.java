/*
 * User record built by the static build factory from an id, a nickname, a group nickname and a
 * portrait.
 */
package com.jalredex.chat.bean;

/**
 * 用户信息
 */
public class UserInfo {
    public String userId;// userId，必须；name，必须；portraitUri，非必须(传空则会用默认头像)
    public String tag; // 用户自己对其者好友的备注名
    public String nickName;// 用户的昵称
    public String groupNickName;// 用户的群昵称

    public String portraitUri;    //头像地址
    public String remark;    //用户备注
    public String status;   //好友状态
    public long createTime;

    public static UserInfo build(String id, String nickName, String groupNickName, String portrait){
        UserInfo build = new UserInfo();
        build.userId = id;
        build.nickName = nickName;
        // tag is seeded with the nickname, so it holds that value until set separately. remark and
        // status stay null, and createTime stays 0.
        build.tag = nickName;
        build.groupNickName = groupNickName;
        build.portraitUri = portrait;
        return build;
    }

}
