package com.pelvobex.traveler2.bean;

/**
 * A note's author or visitor as the note servers send it (userInfo). grade is COMMON, SILVER, GOLD
 * or SENIOR; status is the friend state (TY agreed, SQ asked).
 */
public class UserInfo {
    public int userId;
    public String nickName;
    public String headPic;
    public String sex;
    public String grade;
    public String introduce;
    public String accessDate;
    public String status;
    public int state;
}
