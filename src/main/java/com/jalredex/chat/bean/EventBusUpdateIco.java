/*
 * Carries one image string for a changed personal picture.
 */
package com.jalredex.chat.bean;

public class EventBusUpdateIco {//更换个人头像

    public String image;
}
