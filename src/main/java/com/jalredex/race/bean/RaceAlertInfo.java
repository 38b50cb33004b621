/*
 * Response wrapper whose Data holds six int alert flags, each 0 or 1 in the sample, for notice,
 * fee, agree, member, collect and activity alerts.
 */
package com.jalredex.race.bean;

public class RaceAlertInfo {

    /**
     * retcode : null
     * retmsg : null
     * data : {"isNewNoticeAlert":1,"isNewFeeAlert":0,"isNewAgreeAlert":0,"isNewMemberAlert":0,"isNewCollectAlert":0,"isNewActivityAlert":0}
     */

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        /**
         * isNewNoticeAlert : 1
         * isNewFeeAlert : 0
         * isNewAgreeAlert : 0
         * isNewMemberAlert : 0
         * isNewCollectAlert : 0
         * isNewActivityAlert : 0
         */

        public int isNewNoticeAlert;
        /**
         * These are plain ints, and nothing here limits them to 0 or 1, so test them explicitly
         * instead of treating them as booleans.
         */
        public int isNewFeeAlert;
        public int isNewAgreeAlert;
        public int isNewMemberAlert;
        public int isNewCollectAlert;
        public int isNewActivityAlert;
    }
}
