/*
 * Request body for a group application: the target group id, an invitation code, a join flag as an
 * int, the ids of recipient users and an optional text note.
 */
package com.jalredex.race.bean;

import java.util.ArrayList;

public class RaceApplyPost {


    /**
     * groupInfoId : 1
     * toUserIds : [123,1234,12345]
     * isJoin : 0
     * invitationCode : vklacnask
     */

    public int groupInfoId;
    public String invitationCode;
    public int isJoin;
    public ArrayList<Integer> toUserIds;


    public String failReason; //"备注":"申请原因"
}
