/*
 * Empty class with no fields or methods, so only its type distinguishes an instance.
 */
package com.jalredex.race.bean;

public class EventBusFinishMember {
}
