/*
 * Holds one public string field, type, which stays null until a caller assigns it.
 */
package com.jalredex.race.bean;

public class BeventBusAuthSuccess {
    public String type;
}
