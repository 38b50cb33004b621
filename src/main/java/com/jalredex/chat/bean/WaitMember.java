/*
 * Pending member entry holding a user id, portrait, tag and record id.
 */
package com.jalredex.chat.bean;

/**
 * 待定
 */
public class WaitMember {
    public String userId;
    public String portraitUri;
    public String tag;
    public int recId;
}
