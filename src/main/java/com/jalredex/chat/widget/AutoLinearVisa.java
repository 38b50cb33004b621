/*
 * Wraps TextView children into rows with wider gaps, 20 across and 15 down, each times the
 * truncated density. Both passes measure children unconstrained. onMeasure reports rows times the
 * last child's height, and onLayout spaces rows by each child's own height, so the two agree for
 * equally tall text. onClick reports the tapped child's index and text.
 */
package com.jalredex.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalredex.chat.utils.Utils;

/**
 * 根据内容自动换行控件
 */
public class AutoLinearVisa extends LinearLayout implements View.OnClickListener {
    public int marginLeft;
    public int marginTop;
    public int density;

    public AutoLinearVisa(Context context) {
        super(context);
        init();
    }

    public AutoLinearVisa(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AutoLinearVisa(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The density is cast to int, so fractional densities round down before the margins are
        // scaled.
        density = (int) Utils.getDensity(getContext());
        marginLeft = 20 * density;
        marginTop = 15 * density;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int actualWidth = r - l;
        int allWidth = marginLeft;
        int row = 0;
        TextView view;
        for (int i = 0; i < childCount; i++) {
            // Every child must be a TextView or this cast fails.
            view = (TextView) getChildAt(i);
            view.measure(0, 0);
            int viewHeight = view.getMeasuredHeight();
            int viewWidth = view.getMeasuredWidth();
            // Starts a new row when the child no longer fits after the running x. With width 300,
            // marginLeft 20 and widths of 100, the lefts are 20 and 140, and the third child wraps
            // because 300-260 < 100.
            if (actualWidth - allWidth < viewWidth) {
                row++;
                allWidth = marginLeft;
            }
            int left = allWidth;
            int top = row * viewHeight + (row + 1) * marginTop;
            view.layout(left, top, left + viewWidth, top + viewHeight);
            allWidth = allWidth + viewWidth + marginLeft;
            view.setOnClickListener(this);
            view.setTag(i);
        }

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int childCount = getChildCount();
        int widthsize = 0;
        int allwidth = 0;
        int row = 1;
        widthsize = MeasureSpec.getSize(widthSpec);

        for (int i = 0; i < childCount; i++) {
            View v = this.getChildAt(i);
            v.measure(0, 0);
            int w = v.getMeasuredWidth();
            w = marginLeft + w;
            int remainingWidth = widthsize - allwidth;
            // This is the same wrap test as onLayout, with the margin folded into w, so both
            // passes count the same rows.
            if (remainingWidth < w) {
                row++;
                allwidth = 0;
            }
            allwidth += w;
        }

        if (childCount != 0) {
            View view = getChildAt(childCount - 1);
            view.measure(0, 0);
            int height = view.getMeasuredHeight();
            // With 2 rows of 30 px text and marginTop 15: 2*45+15 = 105.
            int measureHeight = (height + marginTop) * row + marginTop;
            setMeasuredDimension(widthsize, measureHeight);
        } else {
            setMeasuredDimension(widthsize, 0);
        }
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public void onClick(View view) {
        // The index and text are read only when a listener is set and the view is a TextView.
        if (onItemClickListener != null && view instanceof TextView) {
            int position = (Integer) view.getTag();
            TextView tv = (TextView) view;
            onItemClickListener.onItemClick(tv, position, tv.getText().toString());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String value);
    }

}
