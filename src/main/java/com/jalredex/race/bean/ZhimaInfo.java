package com.jalredex.race.bean;

/**
 * The answer of the real-name (Zhima) certification callback: retcode "0" when it passed,
 * otherwise retmsg says why.
 */
public class ZhimaInfo {

    /**
     * retcode : 0
     * retmsg : null
     */

    public String retcode;
    public String retmsg;
}
