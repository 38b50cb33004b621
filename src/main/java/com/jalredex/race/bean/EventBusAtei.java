/*
 * Holds two public strings, AterNickName and AterUserId, both null until they are assigned.
 */
package com.jalredex.race.bean;

public class EventBusAtei {
    public String AterNickName;
    public String AterUserId;
}
