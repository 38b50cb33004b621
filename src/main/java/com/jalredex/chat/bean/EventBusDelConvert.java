/*
 * Carries one receiver id; setId stores it and returns this for chaining.
 */
package com.jalredex.chat.bean;

public class EventBusDelConvert {
    public String recevierId;

    public EventBusDelConvert setId(String recevierId) {
        this.recevierId = recevierId;
        return this;
    }
}
