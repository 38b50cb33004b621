package com.jalredex.race.util;

import android.content.Context;

import com.jalredex.chat.utils.SPUtils;

/**
 * A tribe's local settings. Whether members' level names show is kept per group in SPUtils; it is
 * written once the server has taken the change.
 */
public class RaceBusinessUtil {

    private static final String MEMBER_GRADE_OPEN_KEY = "race_member_grade_open_";

    private RaceBusinessUtil() {
    }

    public static boolean getGroupIsMemberGradeOpen(Context context, int groupInfoId) {
        return (boolean) SPUtils.get(context, MEMBER_GRADE_OPEN_KEY + groupInfoId, false);
    }

    public static void setGroupMemberGradeOpen(Context context, int groupInfoId, boolean isOpen) {
        SPUtils.put(context, MEMBER_GRADE_OPEN_KEY + groupInfoId, isOpen);
    }
}
