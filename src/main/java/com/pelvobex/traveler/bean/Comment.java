/*
 * A serializable record of one comment on a show, holding author details, a reply target by name,
 * a numeric type and the show id.
 */
package com.pelvobex.traveler.bean;

import java.io.Serializable;

public class Comment implements Serializable
{

    public String comment;
    public String userId;
    public String nickName;
    public String portraitUri;
    public long createTime;
    public int type;
    public int showId;
    public String reply;
    public String replyName;
    public int recId;
    public String status;
}
