package com.jalredex.race.bean;

/**
 * The plain answer of a tribe action: retcode "0" on success, otherwise retmsg says why.
 */
public class RaceTakeInfo {

    /**
     * retcode : 0
     * retmsg : 操作成功
     */

    public String retcode;
    public String retmsg;
}
