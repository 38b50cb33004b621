/*
 * Holds one int, number; build sets it and returns the same instance for chaining.
 */
package com.jalredex.race.bean;

public class EventBusTraveler2Praise {
    public int number;
    public EventBusTraveler2Praise build(int num){
        number=num;
        return this;
    }
}
