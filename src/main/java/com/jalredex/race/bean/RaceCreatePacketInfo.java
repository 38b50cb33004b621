/*
 * Response wrapper that returns the id of a created packet in Data.packetId, with retcode OK in
 * the sample.
 */
package com.jalredex.race.bean;

public class RaceCreatePacketInfo {


    /**
     * retcode : OK
     * retmsg :
     * data : {"packetId":298827}
     */

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        /**
         * packetId : 298827
         */

        public int packetId;
    }
}
