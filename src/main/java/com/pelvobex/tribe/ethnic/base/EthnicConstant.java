/*
 * Groups the fixed String codes for activity status, activity audit, related activity type and
 * user role as constants in nested interfaces, where fields are implicitly public static final.
 */
package com.pelvobex.tribe.ethnic.base;

public class EthnicConstant {

    public interface AtyStatus {
        /**
         * 待开始
         */
        String PEND = "PEND";

        /**
         * 已开始
         */
        String DOING = "DOING";

        /**
         * 已结束
         */
        String CLOSE = "CLOSE";

        /**
         * 已取消
         */
        String CANCEL = "CANCEL";
    }

    /**
     * DOING here has the same text as AtyStatus.DOING, so a bare value cannot tell the two apart.
     */
    public interface AtyAudit{
        String DOING = "DOING";
        String FAIL = "FAIL";
    }

    public interface RelaAtyType {
        String TOGETHER = "TOGETHER";//一日游
        String MUTUAL = "MUTUAL";//相遇、结缘、交换、连线
        String WEEK = "WEEK";//周周游
        String THEME = "THEME";//定制游（会旅主题）
    }

    public interface UserRoles {
        String LEADER = "LEADER";
        String MANAGER = "MANAGER";
        String COMMON = "COMMON";
    }

}
