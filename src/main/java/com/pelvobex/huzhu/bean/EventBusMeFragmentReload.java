/*
 * Carries no data; its type alone serves as the message.
 */
package com.pelvobex.huzhu.bean;

public class EventBusMeFragmentReload {
}
