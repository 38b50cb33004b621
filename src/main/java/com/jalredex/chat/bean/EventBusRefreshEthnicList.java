/*
 * Carries one int refresh, which is 0 until it is assigned.
 */
package com.jalredex.chat.bean;

public class EventBusRefreshEthnicList {

    /* 0不刷新 1 刷新列表  */

    public int refresh;
}
