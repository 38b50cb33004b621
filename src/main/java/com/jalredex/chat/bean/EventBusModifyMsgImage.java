/*
 * Carries a message position and an image URL. The position is a boxed Integer, so it may be null.
 */
package com.jalredex.chat.bean;

public class EventBusModifyMsgImage {
    public Integer msgPosition;
    public String imageUrl;

    public EventBusModifyMsgImage build(Integer msgPosition, String imageUrl) {
        this.msgPosition = msgPosition;
        this.imageUrl = imageUrl;
        return this;
    }
}
