/*
 * Carries one int, superId, set by the only constructor and still publicly writable.
 */
package com.jalredex.race.bean;

public class BusTraveler2CreateRead {
    public int superId;

    public BusTraveler2CreateRead(int superId) {
        this.superId = superId;
    }
}
