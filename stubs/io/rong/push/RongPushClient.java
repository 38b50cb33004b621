package io.rong.push;

/*
 * Stand-in for the Rong push library (not the app's code): there is no push service in this process, so init only
 * keeps the app key; ConversationType carries the kinds a push notification names (1 private, 3 group, 6 system,
 * 8 public service).
 */

import android.content.Context;

public class RongPushClient {

    private static String sAppKey;

    public static void init(Context context, String appKey) {
        sAppKey = appKey;
    }

    public enum ConversationType {
        PRIVATE(1, "private"),
        GROUP(3, "group"),
        SYSTEM(6, "system"),
        PUBLIC_SERVICE(8, "public_service");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }
}
