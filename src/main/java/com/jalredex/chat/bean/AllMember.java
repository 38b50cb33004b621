/*
 * Holds one member's record id, tag, user id and portrait URI.
 */
package com.jalredex.chat.bean;

public class AllMember {
    public int recId;
    public String tag;
    public String userId;
    public String portraitUri;
}
