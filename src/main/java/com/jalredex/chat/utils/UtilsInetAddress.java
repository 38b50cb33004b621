/*
 * Repeatedly resolves a fixed host name while the owning activity is alive and reports the
 * addresses as a Umeng analytics event. recordAddress starts one background thread that sleeps
 * thirty seconds, calls getHost, and repeats. getHost turns the addresses into a JSON string, and
 * saveToUMeng sends it.
 */
package com.jalredex.chat.utils;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * 每30秒统计一次
 */
public class UtilsInetAddress {
    /**
     * 30000 ms, used both as the sleep between lookups and as the numeric value of each event.
     */
    private final static int duration = 1000 * 30;
    private Activity mActivity;
    private Thread mThread;

    public UtilsInetAddress(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Starts one thread that loops until the activity finishes or the thread is interrupted.
     */
    public void recordAddress() {
        // A second call while the thread runs does nothing; once it has ended, a new thread is
        // created.
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Checked only after each sleep and lookup, so the thread can outlive a finished
                // activity by up to one period.
                while (mActivity != null && !mActivity.isFinishing()) {
                    try {
                        // Sleeps before the first lookup, so the first report comes thirty seconds
                        // after start.
                        Thread.sleep(duration);
                        getHost();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        });
        mThread.start();
    }

    /**
     * 解析主机地址并上报
     */
    private void getHost() {
        try {
            String host = "api.chatservice.example";
            // A blocking DNS lookup; it runs only on the background thread started above.
            InetAddress[] addresses = InetAddress.getAllByName(host);
            // The host name, a colon, then the addresses serialised by GsonUtils.toJson.
            String result = host + ":" + GsonUtils.toJson(addresses);
            saveToUMeng(result);
        } catch (UnknownHostException e) {
            // A failed resolution is logged, and that cycle sends nothing.
            e.printStackTrace();
        }
    }

    private void saveToUMeng(String result) {
        if (mActivity != null) {
            if (result != null) {
                Map<String, String> map_value = new HashMap<>();
                map_value.put("InetAddress", result);
                // Sent as event id "Ping", with the JSON under key "InetAddress".
                MobclickAgent.onEventValue(mActivity, "Ping", map_value, duration);
            }
        }
    }

}
