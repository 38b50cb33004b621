/*
 * String constants for the lifecycle status of a publish entry; TravelerPublishVo starts every new
 * instance at edit.
 */
package com.pelvobex.traveler2.bean.constant;

public interface Traveler2Status {

    // status 编辑 、审核、未通过、归档、删除、发布
    String edit = "edit";
    String audit = "audit";
    String noPass = "noPass";
    String archiving = "archiving";
    String delete = "delete";
    String publish = "publish";
}
