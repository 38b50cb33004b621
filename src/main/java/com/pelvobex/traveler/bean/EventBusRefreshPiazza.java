/*
 * Has no fields, so an instance carries no data beyond its own type.
 */
package com.pelvobex.traveler.bean;

public class EventBusRefreshPiazza {
}
