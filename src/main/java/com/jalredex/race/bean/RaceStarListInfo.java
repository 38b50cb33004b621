/*
 * Response wrapper for a list of groups. Each DataList entry carries identity, creator, location,
 * rules, tags, join and apply state, and a member count. getPinyin derives and caches an
 * upper-case sort key from name, adding a # prefix when the key does not start with A to Z and
 * falling back to a bare #. compareTo treats every pair as equal.
 */
package com.jalredex.race.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalredex.chat.widget.quickindex.PinyinUtils;

import java.util.ArrayList;

/**
 * 集体星球列表
 */
public class RaceStarListInfo {

    /**
     * retcode : OK
     * retmsg :
     */

    public String retcode;
    public String retmsg;
    public Data data;

    public class Data {
        public ArrayList<DataList> dataList;
    }

    public class DataList implements Comparable<DataList> {
        public int recId;
        public int type;
        public int groupInfoId;
        public String groupId;
        public String userId;
        public String creatorImage;
        public String creatorSex;
        public String name;
        public String image;
        public String discription;
        public int provinceId;
        public String provinceName;
        public int cityId;
        public String city;
        public int isAllowVisit;
        public String groupName;
        public String groupRules;
        public int isJoin;
        public String status;
        public ArrayList<String> groupTag;
        public int isHelpTribe;
        /**
         * isApply and isJoin are int flags, not booleans.
         */
        public int isApply;
        public String relaActivityId;
        public String createUserName;
        public int userCount;
        public String typeTxt;
        public long createTime;

        /**
         * A private cache, unlike the public pinyin in RaceMemberInfo; only setPinyin and
         * getPinyin touch it.
         */
        private String pinyin;


        /**
         * A non-empty value skips computation; null or empty makes the next getPinyin call compute
         * it again.
         */
        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getPinyin() {
            // The key comes straight from name, with no remark lookup; a null name leads to the #
            // fallback.
            if (TextUtils.isEmpty(pinyin) && name != null) {
                pinyin = PinyinUtils.getPinyinForNetName(name);
                if (pinyin != null && pinyin.length() > 0) {
                    pinyin = pinyin.toUpperCase();
                    char c = pinyin.charAt(0);
                    // Example: converted text 2go becomes 2GO, then #2GO.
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
        @Override
        public int compareTo(@NonNull DataList another) {
            // Every pair compares equal, so a stable sort keeps the incoming order.
            return 0;
        }


    }
}
