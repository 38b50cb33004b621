package io.rong.imlib.model;

/*
 * Stand-in for the Rong IM client library (not the app's code): a small in-process replacement, see
 * io.rong.imlib.RongIMClient. Only the conversation kinds; the values are the ones the app stores and compares
 * (1 private, 3 group, 6 system, 8 public service).
 */

public class Conversation {

    public enum ConversationType {
        PRIVATE(1),
        GROUP(3),
        SYSTEM(6),
        PUBLIC_SERVICE(8);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum PublicServiceType {
        PUBLIC_SERVICE
    }
}
