/*
 * Field-less class, so an instance carries no data beyond its type.
 */
package com.pelvobex.aiyou.bean;

public class EventBusOpenAiyouShow {
}
