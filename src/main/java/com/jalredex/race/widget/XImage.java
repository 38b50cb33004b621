package com.jalredex.race.widget;

import android.graphics.drawable.Drawable;

/**
 * xUtils' image callback cut down to the loaded drawable: x.image().bind(view, url, new XImage(...))
 * hands the drawable to the Callback once the image is in the view; errors and cancels are dropped.
 */
public class XImage implements org.xutils.common.Callback.CommonCallback<Drawable> {

    private Callback mCallback;

    public interface Callback {
        void onSuccess(Drawable result);
    }

    public XImage(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onSuccess(Drawable result) {
        if (mCallback != null) {
            mCallback.onSuccess(result);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
