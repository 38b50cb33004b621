/*
 * Carries a record id and a state string, set together by build, which returns this.
 */
package com.jalredex.chat.bean;

public class EventBusEthnicPay {
    public String state;
    public int recId;

    public EventBusEthnicPay build(int recId, String state) {
        this.recId = recId;
        this.state = state;
        return this;
    }
}
