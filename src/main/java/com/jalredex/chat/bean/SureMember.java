package com.jalredex.chat.bean;

/**
 * 应到
 */
public class SureMember {

    /**
     * userId	Long	用户ID	是
     portraitUri	String	头像地址	是
     tag	String	备注	否
     recId	Long	用户记录ID	是
     */

    public String userId;
    public String portraitUri;
    /**
     * Optional, per the table above, so it may be null.
     */
    public String tag;
    public int recId;
}
