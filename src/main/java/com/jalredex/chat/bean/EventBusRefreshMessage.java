/*
 * Has no fields, so only its type can carry meaning to a subscriber.
 */
package com.jalredex.chat.bean;

public class EventBusRefreshMessage {
}
