package com.pelvobex.traveler2.bean;

/**
 * Answer of SU saveSuperDetail: the note as saved, with the server's superId and file addresses.
 */
public class Traveler2PublishResult {
    public String retcode;
    public String retmsg;
    public Traveler2Detail data;
}
