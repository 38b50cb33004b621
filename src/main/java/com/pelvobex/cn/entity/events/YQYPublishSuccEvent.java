package com.pelvobex.cn.entity.events;

public class YQYPublishSuccEvent {
   /**
    * Empty string, not null, when the sender never assigns an id.
    */
   public String detailId = "";
}
