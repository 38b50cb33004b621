package io.rong.push.notification;

/*
 * Stand-in for the Rong push library (not the app's code): one push notification as PushMessageReceiver gets it.
 */

import io.rong.push.RongPushClient;

public class PushNotificationMessage {

    private final RongPushClient.ConversationType conversationType;
    private final String targetId;
    private final String targetUserName;
    private final String objectName;
    private final String pushContent;
    private final String extra;

    public PushNotificationMessage(RongPushClient.ConversationType conversationType, String targetId,
                                   String targetUserName, String objectName, String pushContent, String extra) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.targetUserName = targetUserName;
        this.objectName = objectName;
        this.pushContent = pushContent;
        this.extra = extra;
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    /** The message's type name, e.g. "RC:ContactNtf". */
    public String getObjectName() {
        return objectName;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getExtra() {
        return extra;
    }
}
