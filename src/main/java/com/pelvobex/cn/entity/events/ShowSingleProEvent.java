package com.pelvobex.cn.entity.events;

/**
 * Empty type kept distinct from ShowSingleEvent so receivers can tell them apart.
 */
public class ShowSingleProEvent {
    public ShowSingleProEvent(){

    }
}
