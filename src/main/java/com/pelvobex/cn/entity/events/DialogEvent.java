package com.pelvobex.cn.entity.events;

public class DialogEvent {
   /**
    * Stays 0 when the sender never assigns an id.
    */
   public int handerId = 0;
}
