/*
 * Holds basic user profile fields; toString prints only userId, so name, nickName, pic, sex and
 * promiseState never appear in its text.
 */
package com.jalredex.chat.bean;

public class EventUserInfo {

    public String userId;
    public String name;
    public String nickName;
    public String pic;
    public int sex;

    // 0:无5星    1:有5星
    public int promiseState;

    @Override
    public String toString() {
        return "EventUserInfo{" +
                "userId='" + userId + '\'' +
                '}';
    }
}
