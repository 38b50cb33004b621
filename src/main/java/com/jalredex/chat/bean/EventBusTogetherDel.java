package com.jalredex.chat.bean;

public class EventBusTogetherDel {//删除一起走

    /**
     * An unset position reads as 0, the same as deleting the first item.
     */
    public int position;//删除角标
}
