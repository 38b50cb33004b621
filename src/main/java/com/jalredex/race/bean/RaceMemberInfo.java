/*
 * Serializable response wrapper for a group member list. Each GroupMembers entry carries identity,
 * role, status and grade fields, client-side selection flags, and a pinyin sort key computed
 * lazily. On first use, getPinyin builds the key from the display name that
 * AiyouUtils.getRemarkName returns for the userId and groupNickName. It upper-cases the key, adds
 * a # prefix when it does not start with A to Z, and caches the result in the pinyin field.
 */
package com.jalredex.race.bean;

import android.text.TextUtils;

import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.widget.quickindex.PinyinUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class RaceMemberInfo implements Serializable {

    /**
     * retcode : null
     * retmsg : null
     */

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data implements Serializable {
        /**
         * ownListCount : 6
         * memberGrade : ["菜鸟","大神","专家","一般","丰富","喜欢","哈哈"]
         * total : 1
         */

        public ArrayList<GroupMembers> list;
        /**
         * maxBinlog is an int beside the list; nothing in this file reads it.
         */
        public int maxBinlog;
    }

    public class GroupMembers implements Serializable {
        /**
         * groupMemberId : 1
         * toUserId : 14
         * userId : 12
         * portraitUri : https://www.baidu.com/img/baidu_jgylogo3.gif
         * groupId : 12345
         * groupRoles : MANAGER
         * status : PENDING
         * actionType : WAIT_AUDIT
         * memberGradeValue : 1
         */

        public int groupMemberId;
        /**
         * userId is a String here, and getPinyin passes it to the remark lookup.
         */
        public String userId;
        public int groupInfoId;
        public String portraitUri;
        public String sex;
        public String groupNickName;
        public String groupId;
        public String groupRoles;
        public String status;
        public String actionType;
        public int memberGradeValue;

        public String memberGradeName;
        public String statusName;
        public long createTime;
        /**
         * isPelvobex and isBoss are int flags, not booleans.
         */
        public int isPelvobex;//1是，0否
        public int isBoss;//1是，0否 是否是队长

        public boolean isApply = false; // 是否是申请成员
        /**
         * Client-side selection state, false by default and not part of the sample payload.
         */
        public boolean choosed = false;
        public String tag; //头部 ABCDEFG  其他的#开始
        /**
         * Cache for getPinyin. Because it is public, a direct write changes what getPinyin
         * returns.
         */
        public String pinyin;


        /**
         * A non-empty value skips the lazy computation; null or empty makes the next getPinyin
         * call compute it again.
         */
        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getPinyin() {
            // The key is computed only when nothing is cached and groupNickName is not null;
            // otherwise it falls through to the # fallback.
            if (TextUtils.isEmpty(pinyin) && groupNickName != null) {
                pinyin = PinyinUtils.getPinyinForNetName(AiyouUtils.getRemarkName(userId, groupNickName));
                if (pinyin != null && pinyin.length() > 0) {
                    pinyin = pinyin.toUpperCase();
                    char c = pinyin.charAt(0);
                    // Example: if the converted text is 3x, upper-casing gives 3X, and the prefix
                    // makes #3X, so names that do not start with a letter group under #.
                    if (c < 'A' || c > 'Z') {
                        pinyin = "#" + pinyin;
                    }
                }
            }
            // The result is never empty, so charAt(0) on it cannot fail.
            if (TextUtils.isEmpty(pinyin)) {
                pinyin = "#";
            }
            return pinyin;
        }
    }


}
