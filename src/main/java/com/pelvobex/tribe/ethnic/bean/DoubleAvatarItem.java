/*
 * Turns a list of EthnicUserVo into two-row avatar columns. Each DoubleAvatarItem is one column
 * with a top Avatar and an optional bottom Avatar, and initAvatarItems decides how many columns
 * there are and which users go to the bottom row.
 */
package com.pelvobex.tribe.ethnic.bean;

import java.util.ArrayList;
import java.util.List;

public class DoubleAvatarItem {
    public Avatar top;
    public Avatar bottom;

    public DoubleAvatarItem(Avatar top, Avatar bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public static class Avatar {
        public String url;
        public String userId;
        public String nickName;
        /**
         * Parameters run userId, url, nickName, which differs from the field order above.
         */
        public Avatar(String userId, String url, String nickName) {
            this.userId = userId;
            this.url = url;
            this.nickName = nickName;
        }
    }

    /**
     * Splits users into columns of two avatars: up to 7 users fill one row, up to 14
     * fill two rows of 7, more are split evenly between the two rows.
     */
    public static List<DoubleAvatarItem> initAvatarItems(List<EthnicUserVo> wantJoinList) {
        // wantJoinList must be non-null; an empty list returns an empty result.
        List<DoubleAvatarItem> itemList = new ArrayList<>();
        // With up to 7 users each user gets its own column and the bottom stays null, so 5 users
        // give 5 columns.
        if (wantJoinList.size() <= 7) {
            for (int i = 0; i < wantJoinList.size(); i++) {
                EthnicUserVo userVo = wantJoinList.get(i);
                Avatar avatar = new Avatar(userVo.userId, userVo.portraitUri, userVo.nickName);
                DoubleAvatarItem item = new DoubleAvatarItem(avatar, null);
                itemList.add(item);
            }
        } else if (wantJoinList.size() <= 14) {
            for (int i = 0; i < wantJoinList.size(); i++) {
                EthnicUserVo userVo = wantJoinList.get(i);
                if (i < 7) {
                    Avatar avatar = new Avatar(userVo.userId, userVo.portraitUri, userVo.nickName);
                    DoubleAvatarItem item = new DoubleAvatarItem(avatar, null);
                    itemList.add(item);
                } else {
                    Avatar avatar = new Avatar(userVo.userId, userVo.portraitUri, userVo.nickName);
                    // Users from index 7 onward fill bottoms starting at the first column. With 10
                    // users, users 7 to 9 fill columns 0 to 2, and columns 3 to 6 keep a null
                    // bottom.
                    itemList.get(i - 7).bottom = avatar;
                }
            }
        } else {
            // half rounds up, so the top row gets any extra user. For example, 15 users give half
            // = 8, which means eight columns with the last one having a null bottom; 16 users give
            // eight full columns.
            int half = (int) Math.ceil(wantJoinList.size()/2.0f);
            for (int i = 0; i < wantJoinList.size(); i++) {
                EthnicUserVo userVo = wantJoinList.get(i);
                if (i < half) {
                    Avatar avatar = new Avatar(userVo.userId, userVo.portraitUri, userVo.nickName);
                    DoubleAvatarItem item = new DoubleAvatarItem(avatar, null);
                    itemList.add(item);
                } else {
                    Avatar avatar = new Avatar(userVo.userId, userVo.portraitUri, userVo.nickName);
                    itemList.get(i - half).bottom = avatar;
                }
            }
        }

        return itemList;

    }

}
