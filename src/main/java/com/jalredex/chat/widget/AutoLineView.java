/*
 * Flows children of any size into wrapped rows, measuring each child at its own wanted size.
 * onMeasure and onLayout run the same wrap test and both track the tallest child in each row, so
 * the reported height matches where the rows are placed. Children must be TextViews: onClick casts
 * the tapped child and passes its index, set during layout, and its text to the listener.
 */
package com.jalredex.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 边际控件
 */
public class AutoLineView extends LinearLayout implements View.OnClickListener {
    public int marginLeft;
    public int marginTop;
    public int density;

    public AutoLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AutoLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoLineView(Context context) {
        super(context);
        init();
    }

    private void init() {
        density = (int) getContext().getResources().getDisplayMetrics().density;
        marginLeft = 5 * density;
        marginTop = 5 * density;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int actualWidth = r - l;
        int allWidth = marginLeft;
        int row = 0;
        int rowTop = marginTop;
        int rowHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // A spec of 0 is UNSPECIFIED with size 0, so the child takes its natural size
            // regardless of this view's width.
            view.measure(0, 0);
            int viewHeight = view.getMeasuredHeight();
            int viewWidth = view.getMeasuredWidth();
            if (actualWidth - allWidth < viewWidth) {
                row++;
                allWidth = marginLeft;
                // rowHeight still holds the finished row's tallest child at this point, so it must
                // be added before it is reset.
                rowTop += rowHeight + marginTop;
                rowHeight = 0;
            }
            int left = allWidth;
            // Each row starts below the tallest child of the row above it.
            int top = rowTop;
            rowHeight = Math.max(rowHeight, viewHeight);
            view.layout(left, top, left + viewWidth, top + viewHeight);
            // The margin after each child counts toward the next wrap test. With width 200,
            // marginLeft 5 and children 90 wide, the lefts are 5 and 100, then the third child
            // wraps because 200-195 < 90.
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
        int allHeight = marginTop;
        int rowHeight = 0;
        widthsize = MeasureSpec.getSize(widthSpec);

        for (int i = 0; i < childCount; i++) {
            View v = this.getChildAt(i);
            v.measure(0, 0);
            int w = v.getMeasuredWidth();
            w = marginLeft + w;
            int remainingWidth = widthsize - allwidth;
            // This is equivalent to onLayout's test: both wrap when the margin plus the child's
            // width exceeds what is left of the row.
            if (remainingWidth < w) {
                row++;
                allwidth = 0;
                allHeight += rowHeight + marginTop;
                rowHeight = 0;
            }
            allwidth += w;
            rowHeight = Math.max(rowHeight, v.getMeasuredHeight());
        }

        if (childCount != 0) {
            // Each row takes the height of its tallest child.
            // With row heights 40 and 40, marginTop 5: 5+40+5+40+5 = 95.
            int measureHeight = allHeight + rowHeight + marginTop;
            setMeasuredDimension(widthsize, measureHeight);
        } else {
            setMeasuredDimension(widthsize, 0);
        }
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        // Children must be TextViews for this cast to succeed; the tag is the index set in the
        // last layout.
        TextView tv = (TextView) view;
        if (onItemClickListener != null) {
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
