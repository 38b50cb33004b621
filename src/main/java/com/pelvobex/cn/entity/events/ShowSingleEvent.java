package com.pelvobex.cn.entity.events;

/**
 * Empty type kept distinct from ShowSingleProEvent so receivers can tell them apart.
 */
public class ShowSingleEvent {

    public ShowSingleEvent(){

    }
}
