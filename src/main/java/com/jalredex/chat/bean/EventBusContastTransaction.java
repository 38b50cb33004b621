/*
 * Carries a user id, icon, nickname and an int addOrDel. The class defines Type_add = 1 and
 * Type_del = 2.
 */
package com.jalredex.chat.bean;

public class EventBusContastTransaction {

    public String userId;
    public int addOrDel;
    public String ico;
    public String nikeName;

    public static final int Type_add = 1;
    public static final int Type_del = 2;
}
