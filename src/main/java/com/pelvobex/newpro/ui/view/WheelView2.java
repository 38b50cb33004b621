/*
 * Reports the wheel's selection from its scroll callbacks, once for each change of index.
 */
package com.pelvobex.newpro.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalredex.chat.widget.WheelView;

/**
 * 滚轮选择器，选中项变化时通知监听者
 */
public class WheelView2 extends WheelView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private OnWheelViewListener mListener;
    /**
     * Starting at -1 means the first selection that has an item is always reported.
     */
    private int mLastIndex = -1;

    public WheelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolling calls this many times per item; the index check drops the repeats, and a null
        // item reports nothing.
        if (mListener != null && getSeletedItem() != null && getSeletedIndex() != mLastIndex) {
            mLastIndex = getSeletedIndex();
            mListener.onSelected(mLastIndex, getSeletedItem());
        }
    }
}
