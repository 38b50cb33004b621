package cn.sharesdk.framework;

/*
 * Stand-in for ShareSDK (not the app's code; the share and sign-in service is not rebuilt). A platform (QQ, WeChat
 * ...) whose client is never installed here: isClientValid is false, no account is stored, and an authorize answers
 * onCancel through the listener, on the main thread.
 */

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform() {
        db = new PlatformDb(getName());
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onCancel(Platform.this, ACTION_AUTHORIZING);
                }
            });
        }
    }

    /** What is shared; the app's customize callback receives it. */
    public static class ShareParams {
    }
}
