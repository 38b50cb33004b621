/*
 * Event object carrying a single boolean flag, set once by the constructor.
 */
package com.pelvobex.traveler2.bean;

public class DismissEvent {

    public boolean dismiss;

    public DismissEvent(boolean dismiss) {
        this.dismiss = dismiss;
    }
}
