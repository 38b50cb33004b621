/*
 * Response wrapper for a list of application records. Each record holds a name, an image, a
 * status, an auditing role, a failure reason and an apply time stored as a long.
 */
package com.jalredex.race.bean;

import java.util.ArrayList;

public class RaceApplyAuthList {

    /**
     * retcode : null
     * retmsg : null
     * data : {"dataList":[{"groupId":"","name":null,"image":null,"status":null,"auditMemberRoles":"MANAGER","applyTime":1519622167236},{"groupId":"","name":null,"status":"AGREE","failReason":null,"auditMemberRoles":"MANAGER","applyTime":1519619525245},{"groupId":"","name":null,"status":"AGREE","failReason":null,"auditMemberRoles":"MANAGER","applyTime":1519619491326},{"groupId":"","name":"www","status":"PENDING","failReason":null,"auditMemberRoles":"MANAGER","applyTime":1519619421315}]}
     */

    public String retcode;
    public String retmsg;
    public Data data;

    /**
     * The sample comment here describes a single DataList entry; Data itself only wraps the list.
     */
    public class Data {
        /**
         * groupId :
         * name : null
         * image : null
         * status : null
         * auditMemberRoles : MANAGER
         * applyTime : 1519622167236
         */

        public ArrayList<DataList> dataList;
    }

    /**
     * In the sample, name, image, status and failReason are null in some entries, so readers must
     * check for null before using them. The sample's groupId key has no field in this class.
     */
    public class DataList {
        public String failReason;
        public String image;
        public String status;
        public String auditMemberRoles;
        public String name;
        public long applyTime;
    }
}
