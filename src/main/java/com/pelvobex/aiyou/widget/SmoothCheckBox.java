/*
 * Subclasses the chat module's SmoothCheckBox so that its listener receives this subclass type
 * instead of the base type.
 */
package com.pelvobex.aiyou.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chat module's round check box under this package's name; its listener hands back this type.
 */
public class SmoothCheckBox extends com.jalredex.chat.widget.SmoothCheckBox {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    public SmoothCheckBox(Context context) {
        super(context);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wraps the given listener in a base-type listener that forwards the checked state along with
     * this instance. Passing null clears the listener.
     */
    public void setOnCheckedChangeListener(final OnCheckedChangeListener l) {
        super.setOnCheckedChangeListener(l == null ? null : new com.jalredex.chat.widget.SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(com.jalredex.chat.widget.SmoothCheckBox checkBox, boolean isChecked) {
                l.onCheckedChanged(SmoothCheckBox.this, isChecked);
            }
        });
    }
}
