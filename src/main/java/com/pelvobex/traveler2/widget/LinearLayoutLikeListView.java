/*
 * Adds children to a LinearLayout and tags each with an Integer index, so a single click listener
 * can report which child was tapped, like a list. The bind methods differ in numbering and layout:
 * bindView and its positioned overload add only the view, while the divider variants append a
 * divider after it. The counter in position is shared by all of them and reset by removeAllViews.
 */
package com.pelvobex.traveler2.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvobex.traveler2.util.DisplayUtils;

/**
 * 模仿listView去点击事件
 */

public class LinearLayoutLikeListView extends LinearLayout implements View.OnClickListener {

    /**
     * Counter for the next tag. bindView increments before tagging, the divider variants increment
     * after tagging, and the positioned overload overwrites it.
     */
    private int position = 0;

    public LinearLayoutLikeListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinearLayoutLikeListView(Context context) {
        this(context, null);
    }

    public LinearLayoutLikeListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The counter is incremented first, so three calls tag the views 1, 2 and 3.
     */
    public void bindView(View view) {
        if (view != null) {
            view.setOnClickListener(this);

            position++;

            view.setTag(Integer.valueOf(position));
            addView(view);
        }
    }

    /**
     * Tags the view with the given value and sets the counter to it, so a later bindView(view)
     * continues from position + 1.
     */
    public void bindView(View view, int position) {
        if (view != null) {
            view.setTag(position);
            view.setOnClickListener(this);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(view, layoutParams);
            this.position = position;
        }
    }

    /**
     * Tags first and then increments, so three calls tag 0, 1 and 2. The divider has no tag or
     * listener, and its height is in pixels.
     */
    public void bindViewWithDivider(View view , @ColorRes int color, int height) {
        if (view != null) {
            view.setTag(Integer.valueOf(position));
            view.setOnClickListener(this);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DisplayUtils.dpToPx(3, getResources());
            layoutParams.leftMargin = DisplayUtils.dpToPx(3, getResources());
            layoutParams.weight = 1;
            addView(view, layoutParams);

            View divider = new View(getContext());
            divider.setBackgroundResource(color);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            addView(divider, params);
            position++;
        }
    }

    /**
     * Side-by-side variant: the divider has a fixed pixel width and fills the parent's height.
     */
    public void bindViewWithDividerHorizontalWeight(View view , @ColorRes int color, int width) {
        if (view != null) {
            view.setTag(Integer.valueOf(position));
            view.setOnClickListener(this);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DisplayUtils.dpToPx(3, getResources());
            layoutParams.leftMargin = DisplayUtils.dpToPx(3, getResources());
            layoutParams.weight = 1;
            addView(view, layoutParams);

            View divider = new View(getContext());
            divider.setBackgroundResource(color);
            LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
            addView(divider, params);
            position++;
        }
    }

    /**
     * The view must already have layout params, since their width and height are copied. The
     * divider reuses that height.
     */
    public void bindViewWithDividerHorizontal(View view , @ColorRes int color, int width) {
        if (view != null) {
            view.setTag(Integer.valueOf(position));
            view.setOnClickListener(this);

            ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
            LayoutParams layoutParams = new LayoutParams(layoutParams1.width, layoutParams1.height);
            layoutParams.rightMargin = DisplayUtils.dpToPx(3, getResources());
            layoutParams.leftMargin = DisplayUtils.dpToPx(3, getResources());
            addView(view, layoutParams);

            View divider = new View(getContext());
            divider.setBackgroundResource(color);
            LayoutParams params = new LayoutParams(width, layoutParams1.height);
            addView(divider, params);
            position++;
        }
    }

    /**
     * Resets the counter so numbering restarts for the next set of bound views.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        position = 0;
    }

    public void setOnItemClickLikeListListener(OnItemClickLikeListListener onItemClickLikeListListener) {
        this.onItemClickLikeListListener = onItemClickLikeListListener;
    }

    private OnItemClickLikeListListener onItemClickLikeListListener;

    /**
     * The tag is unboxed to int, so every clicked child must carry the Integer tag set by a bind
     * method.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickLikeListListener != null) {
            onItemClickLikeListListener.onItemClickListener((Integer) v.getTag(),v);
        }
    }
}
