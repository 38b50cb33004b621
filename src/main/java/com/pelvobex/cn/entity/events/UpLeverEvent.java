package com.pelvobex.cn.entity.events;

public class UpLeverEvent {
   public String lever = "";

   /**
    * Stored as given, so a null argument replaces the empty-string default.
    */
   public UpLeverEvent(String lever){
       this.lever = lever;
   }
}
