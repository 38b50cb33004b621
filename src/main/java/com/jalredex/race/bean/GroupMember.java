/*
 * Response wrapper shaped like the sample JSON above: retcode and retmsg strings plus a Data
 * object holding a status code and a list of user id entries. Data and Users are inner classes,
 * not static ones, so building either with new needs an enclosing GroupMember instance.
 */
package com.jalredex.race.bean;

import java.util.ArrayList;

public class GroupMember {

    /**
     * retcode : null
     * retmsg : null
     * data : {"users":[{"id":"-8323858"},{"id":"-8323856"},{"id":"-8323855"},{"id":"-8323854"},{"id":"-8323853"},{"id":"-51"},{"id":"-53"},{"id":"-51"},{"id":"-52"},{"id":"-81"},{"id":"-82"},{"id":"-83"},{"id":"-51"},{"id":"83"},{"id":"-84"},{"id":"-85"}],"code":200}
     */

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        /**
         * users : [{"id":"-8323858"},{"id":"-8323856"},{"id":"-8323855"},{"id":"-8323854"},{"id":"-8323853"},{"id":"-51"},{"id":"-53"},{"id":"-51"},{"id":"-52"},{"id":"-81"},{"id":"-82"},{"id":"-83"},{"id":"-51"},{"id":"83"},{"id":"-84"},{"id":"-85"}]
         * code : 200
         */

        public int code;
        /**
         * Each entry keeps its id as a string, as the quoted sample ids are. Repeated ids, like
         * the several in the sample, are not filtered here.
         */
        public ArrayList<Users> users;
    }

    public class Users {
        /**
         * id : -8323858
         */

        public String id;
    }
}
