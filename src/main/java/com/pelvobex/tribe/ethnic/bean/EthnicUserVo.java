/*
 * Describes one user as held in the activity user lists; intro and sex are Object and need a cast
 * before use.
 */
package com.pelvobex.tribe.ethnic.bean;

public class EthnicUserVo {

    public String userId;
    public String mobile;
    public String portraitUri;
    public String nickName;
    public String token;
    public Object intro;
    public long createTime;
    public String name;
    public int friendsVerfiy;
    public Object sex;
    public String tag;

}
