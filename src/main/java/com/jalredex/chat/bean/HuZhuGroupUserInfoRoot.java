/*
 * Wraps a HuZhuGroupUserInfo under the field name resultMap.
 */
package com.jalredex.chat.bean;

public class HuZhuGroupUserInfoRoot {

    public HuZhuGroupUserInfo resultMap;

}
