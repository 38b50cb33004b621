/*
 * Carries a url and a reInitCurMod flag; they default to null and false.
 */
package com.jalredex.chat.bean;

public class EventBusReLoadHuzhu {

    public boolean reInitCurMod;
    public String url ;
}
