/*
 * Holds a recId and a tag list; build sets both and returns this for chaining, keeping the
 * caller's list itself.
 */
package com.jalredex.race.bean;

import java.util.ArrayList;

public class EventBusFavoriteTag {
    public int recId;
    public ArrayList<String> tags;

    public EventBusFavoriteTag build(int recId, ArrayList<String> tags) {
        this.recId = recId;
        this.tags = tags;
        return this;
    }
}
