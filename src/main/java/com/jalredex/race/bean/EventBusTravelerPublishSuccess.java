/*
 * Holds a recId, a title and an image URL; setRecId fills all three at once and returns this for
 * chaining.
 */
package com.jalredex.race.bean;

public class EventBusTravelerPublishSuccess {


    public int recId;
    public String title;
    public String mImgUrl;

    public EventBusTravelerPublishSuccess setRecId(int recId,String titls,String mImgUrl) {
        this.recId = recId;
        this.title = titls;
        this.mImgUrl = mImgUrl;
        return this;
    }
}
