/*
 * Extends the parent index bar: the letter reported by its update callback shows in an optional
 * tip view and is passed on to the listener, and the tip is hidden when the touch ends.
 */
package com.pelvobex.zhutiyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的 A-Z 索引：触到的字母交给监听者，并在提示框里显示
 */
public class QuickIndexBar extends com.jalredex.chat.widget.quickindex.QuickIndexBar {

    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }

    private TextView mTextView;

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按住时显示当前字母的提示框
     */
    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnLetterSelectedListener(final OnLetterSelectedListener listener) {
        setListener(new OnLetterUpdateListener() {
            @Override
            public void onLetterUpdate(String letter) {
                if (mTextView != null) {
                    mTextView.setVisibility(View.VISIBLE);
                    mTextView.setText(letter);
                }
                listener.onLetterSelected(letter);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent handles the touch first so letter updates happen before the tip is hidden;
        // its result is returned unchanged.
        boolean handled = super.onTouchEvent(event);
        // Cancel counts as an end too, so the tip does not stay up when a parent view takes the
        // gesture.
        if (mTextView != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            mTextView.setVisibility(View.GONE);
        }
        return handled;
    }
}
