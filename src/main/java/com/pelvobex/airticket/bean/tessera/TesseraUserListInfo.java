/*
 * Response envelope wrapping a return code, message and one page of traveller list data.
 */
package com.pelvobex.airticket.bean.tessera;

/**
 * 通用入员信息
 */

public class TesseraUserListInfo {
    public String retcode;
    public String retmsg;
    public TesseraUserListData data;
}
