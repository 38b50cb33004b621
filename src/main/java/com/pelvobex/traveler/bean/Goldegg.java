/*
 * A serializable record of one golden-egg entry on a show, holding who gave it, when, a numeric
 * type and the show id. Its fields match those of Praise.
 */
package com.pelvobex.traveler.bean;

import java.io.Serializable;

public class Goldegg implements Serializable
{

    public long createTime;
    public String userId;
    public String nickName;
    public String portraitUri;
    public int type;
    public int showId;

    @Override
    public String toString() {
        // Prints every field, with string values in single quotes and numbers bare.
        return "Goldegg{" +
                "createTime=" + createTime +
                ", nickName='" + nickName + '\'' +
                ", portraitUri='" + portraitUri + '\'' +
                ", showId=" + showId +
                ", type=" + type +
                ", userId='" + userId + '\'' +
                '}';
    }
}
