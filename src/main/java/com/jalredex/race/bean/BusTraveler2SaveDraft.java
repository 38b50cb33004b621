/*
 * Pairs an int superId with a json string, both set by the single constructor and publicly
 * writable.
 */
package com.jalredex.race.bean;

public class BusTraveler2SaveDraft {
    public int superId;
    public String json;

    public BusTraveler2SaveDraft(int superId, String json) {
        this.superId = superId;
        this.json = json;
    }
}
