/*
 * Wraps a result code and a list of EventListInfo entries.
 */
package com.jalredex.chat.bean;

import java.util.ArrayList;

public class EventListInfos {

    public int code;
    public ArrayList<EventListInfo> list;

}
