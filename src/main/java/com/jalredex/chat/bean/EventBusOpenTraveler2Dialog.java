/*
 * Carries an Activity with two int values, relaIsOpen and relaModularId; setData fills all three
 * and returns this. Holding the Activity keeps it reachable for as long as the event is.
 */
package com.jalredex.chat.bean;

import android.app.Activity;

public class EventBusOpenTraveler2Dialog {

    public int relaModularId;
    public int relaIsOpen;
    public Activity activity;

    public EventBusOpenTraveler2Dialog setData(Activity activity, int relaIsOpen, int relaModularId) {
        this.activity = activity;
        this.relaIsOpen = relaIsOpen;
        this.relaModularId = relaModularId;
        return this;
    }
}
