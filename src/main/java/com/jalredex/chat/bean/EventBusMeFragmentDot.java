/*
 * Carries only an int type; its meanings are not given in this class.
 */
package com.jalredex.chat.bean;

public class EventBusMeFragmentDot {

    public int type;
}
