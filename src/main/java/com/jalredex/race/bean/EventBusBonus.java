/*
 * Holds a type, a message and a packetId in public fields.
 */
package com.jalredex.race.bean;

public class EventBusBonus {
    public String type;
    public String message;
    public int packetId;

    /**
     * The static factory sets only type, so message stays null and packetId stays 0.
     */
    public static EventBusBonus build(String str) {
        EventBusBonus eventBusBonus = new EventBusBonus();
        eventBusBonus.type = str;
        return eventBusBonus;
    }

}
