/*
 * Carries a success flag, an optional message and a draft flag, filled through three constructors;
 * message stays null when it is not passed.
 */
package com.jalredex.race.bean;

public class EventBusTraveler2Submit {
    public boolean isSuccess;
    public String message;
    public boolean isDraft = false;

    public EventBusTraveler2Submit(boolean issuccess, String message) {
        this.isSuccess = issuccess;
        this.message = message;
    }

    public EventBusTraveler2Submit(boolean issuccess) {
        this.isSuccess = issuccess;
    }

    /**
     * Only this constructor sets isDraft, so the other two leave it at its default of false.
     */
    public EventBusTraveler2Submit(boolean issuccess,boolean isDraft) {
        this.isSuccess = issuccess;
        this.isDraft = isDraft;
    }
}
