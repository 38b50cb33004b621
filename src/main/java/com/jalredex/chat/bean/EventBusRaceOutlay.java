/*
 * Carries a pay flag and a fee id, set together by build, which returns this.
 */
package com.jalredex.chat.bean;

public class EventBusRaceOutlay {
    public boolean pay;
    public int feeId;

    public EventBusRaceOutlay build(boolean pay, int feeId ) {
        this.pay = pay;
        this.feeId = feeId;
        return this;
    }
}
