/*
 * Registers a connectivity receiver on the application context between startWatch and stopWatch
 * and turns each connectivity broadcast into one listener call. mLost remembers a disconnect, so
 * the next connected broadcast can report it as a reconnect.
 */
package com.pelvobex.traveler2.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the network between startWatch and stopWatch and tells the listener when it goes away
 * and when it comes back (isReconnect is true when it had been lost while watching).
 */
public class NetWatchdog {

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    private final Context mContext;
    private NetConnectedListener mListener;
    /**
     * Starts false, so a connected broadcast before any loss reports isReconnect as false.
     */
    private boolean mLost;
    private boolean mWatching;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // Broadcasts that arrive with no listener set are ignored and leave mLost as it was.
            if (mListener == null) {
                return;
            }
            if (info != null && info.isConnected()) {
                mListener.onReNetConnected(mLost);
                mLost = false;
            } else {
                mLost = true;
                mListener.onNetUnConnected();
            }
        }
    };

    public NetWatchdog(Context context) {
        // Holding the application context keeps the receiver registration from tying up an
        // activity.
        mContext = context.getApplicationContext();
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        // mWatching makes repeated starts and stops harmless; unregistering a receiver that is not
        // registered would throw.
        if (!mWatching) {
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mWatching = true;
        }
    }

    public void stopWatch() {
        if (mWatching) {
            mContext.unregisterReceiver(mReceiver);
            mWatching = false;
        }
    }
}
