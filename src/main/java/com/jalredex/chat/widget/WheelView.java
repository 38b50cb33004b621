package com.jalredex.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: the items scroll vertically and stop with one of them in the middle row, which
 * is the selection. setOffset gives the rows shown above and below it (offset 1 shows 3 rows,
 * offset 2 shows 5), so call it before setItems; setSeletion may come before or after.
 */
public class WheelView extends ScrollView {

    private static final int ROW_DP = 40;

    private final LinearLayout mContainer;
    private final List<String> mItems = new ArrayList<>();
    private int mOffset = 1;
    private int mSelectedIndex;
    private int mItemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        mItemHeight = (int) (ROW_DP * context.getResources().getDisplayMetrics().density);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer);
    }

    public void setOffset(int offset) {
        mOffset = Math.max(0, offset);
    }

    /**
     * The items, shown top to bottom with offset empty rows before and after them.
     */
    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mContainer.removeAllViews();
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(row(""));
        }
        for (String item : mItems) {
            mContainer.addView(row(item));
        }
        for (int i = 0; i < mOffset; i++) {
            mContainer.addView(row(""));
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        int height = mItemHeight * (mOffset * 2 + 1);
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        setSeletion(mSelectedIndex);
    }

    private TextView row(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return tv;
    }

    /**
     * Selects the item at this index; an index past either end selects the nearest item.
     */
    public void setSeletion(int position) {
        mSelectedIndex = mItems.isEmpty() ? Math.max(0, position) : Math.max(0, Math.min(position, mItems.size() - 1));
        refreshRows();
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, mSelectedIndex * mItemHeight);
            }
        });
    }

    /**
     * The selected item, or null when there are no items.
     */
    public String getSeletedItem() {
        return mItems.isEmpty() ? null : mItems.get(mSelectedIndex);
    }

    public int getSeletedIndex() {
        return mSelectedIndex;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mItems.isEmpty()) {
            return;
        }
        int index = Math.round(t / (float) mItemHeight);
        index = Math.max(0, Math.min(index, mItems.size() - 1));
        if (index != mSelectedIndex) {
            mSelectedIndex = index;
            refreshRows();
        }
    }

    /**
     * A released wheel settles with the nearest item in the middle row.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0, mSelectedIndex * mItemHeight);
                }
            }, 100);
        }
        return handled;
    }

    private void refreshRows() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            TextView tv = (TextView) mContainer.getChildAt(i);
            tv.setTextColor(i == mSelectedIndex + mOffset ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
        }
    }
}
