/*
 * Carries two boolean flags, both false unless the creator sets them.
 */
package com.pelvobex.aiyou.bean;

public class EventButRefreshContact {
    public boolean isCancelQuest;
    public boolean isShow;
}
