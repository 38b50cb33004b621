/*
 * Forwards every scroll-position change to at most one listener, after the base ScrollView has
 * handled it; nothing is reported until a listener is set, and setting null stops the reports.
 */
package com.jalredex.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll to an OnScrollChanged, for title bars that fade in as the
 * page scrolls.
 */
public class ChatScrollView extends ScrollView {

    private OnScrollChanged mOnScrollChanged;

    public interface OnScrollChanged {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public ChatScrollView(Context context) {
        super(context);
    }

    public ChatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Base handling runs first, then the listener gets the same four values, e.g. t = 120 and
        // oldt = 100 after a 20 px scroll down.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChanged != null) {
            mOnScrollChanged.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        this.mOnScrollChanged = onScrollChanged;
    }
}
