package io.rong.push.notification;

/*
 * Stand-in for the Rong push library (not the app's code): the receiver the app extends for push notifications.
 * No push service runs in this process, so no broadcast carries a notification and onReceive does nothing; the
 * app's two methods can be called directly.
 */

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** Returning true means the app handled it (no default notification). */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
