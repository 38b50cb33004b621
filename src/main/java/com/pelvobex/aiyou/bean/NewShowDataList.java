/*
 * Flat record of one entry with user fields, show ids and uri, a type, comment and reply text, and
 * two time values.
 */
package com.pelvobex.aiyou.bean;

public class NewShowDataList {

    public String portraitUri;
    public int recId;
    public String nickName;
    public String userId;
    public int timeAgo;
    public String status;
    public String showUserId;
    public String showUri;
    public int type;
	public String comment,reply;
	public int showId;
	public long createTime;

	/**被回复的人*/
	public String replyName;
}
