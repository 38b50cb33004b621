/*
 * Listens for screen broadcasts, but onReceive is empty, so every delivered intent is ignored.
 */
package com.jalredex.chat.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 屏幕监听
 */

public class OnScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
