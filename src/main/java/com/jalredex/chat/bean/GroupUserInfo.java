/*
 * Wraps code and httpCode alongside a list of UserInfo records.
 */
package com.jalredex.chat.bean;

import java.util.ArrayList;

public class GroupUserInfo {

    public int code;
    public int httpCode;

    public ArrayList<UserInfo> list;

}
