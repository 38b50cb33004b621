/*
 * Holds one flag, isCollectSuccess, which starts false until a caller sets it.
 */
package com.jalredex.race.bean;

public class EventBusCollect {
    public boolean isCollectSuccess = false;
}
