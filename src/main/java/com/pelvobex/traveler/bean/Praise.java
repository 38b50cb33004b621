/*
 * A serializable record of one praise on a show, holding who gave it, when, a numeric type and the
 * show id. Its fields match those of Goldegg.
 */
package com.pelvobex.traveler.bean;

import java.io.Serializable;

public class Praise implements Serializable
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
        return "Praise{" +
                "createTime=" + createTime +
                ", nickName='" + nickName + '\'' +
                ", portraitUri='" + portraitUri + '\'' +
                ", showId=" + showId +
                ", type=" + type +
                ", userId='" + userId + '\'' +
                '}';
    }
}
