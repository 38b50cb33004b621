/*
 * Gift request body filled in one call by build, which sets every field except extra and returns
 * the same instance for chaining.
 */
package com.jalredex.chat.bean;

public class RaceGiftInfo {

    public String uuid;
    public String recId;
    public String type;
    public String extra;

    public String content;
    public String image;


    public RaceGiftInfo build(String recId, String type, String content, String image,String uuid) {
        this.recId = recId;
        this.type = type;
        this.content = content;
        this.image = image;
        this.uuid = uuid;
        return this;
    }
}
