/*
 * Reply wrapper carrying a result code and a list of phone contacts.
 */
package com.jalredex.chat.bean;

import java.util.ArrayList;

public class PhoneInfos {
    public int code;
    public ArrayList<PhoneInfo> list;
}
