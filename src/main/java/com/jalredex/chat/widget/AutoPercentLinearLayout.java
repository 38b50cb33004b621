/*
 * Wraps children into rows on top of PercentLinearLayout, reading its gaps from the
 * AutoLinearLayout styleable attributes. The constructor and init both compute defaults of 5 times
 * the truncated density before the attributes may override them. onMeasure stores the parent
 * specs, counts rows from child widths and multiplies by the last child's height. onLayout
 * re-measures the children with the stored specs, places them row by row and tags each one with
 * its index for onClick.
 */
package com.jalredex.chat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.percent.PercentLinearLayout;

public class AutoPercentLinearLayout extends PercentLinearLayout implements
        View.OnClickListener {
    public int marginLeft;
    public int marginTop;
    public int density;
    private int widthMeasureSpec;
    private int heightMeasureSpec;

    public AutoPercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These defaults are computed again in init, which then lets the attributes replace them.
        density = (int) getContext().getResources().getDisplayMetrics().density;
        marginLeft = 5 * density;
        marginTop = 5 * density;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        density = (int) getContext().getResources().getDisplayMetrics().density;
        marginLeft = 5 * density;
        marginTop = 5 * density;

        // Shares the AutoLinearLayout attribute set, so marginLeft and marginTop declared for it
        // also apply here.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AutoLinearLayout);
        this.marginLeft = ta.getDimensionPixelSize(R.styleable.AutoLinearLayout_marginLeft, this.marginLeft);
        this.marginTop = ta.getDimensionPixelSize(R.styleable.AutoLinearLayout_marginTop, this.marginTop);
        ta.recycle();
        LogUtils.d("marginLeftmarginLeft:" + marginLeft);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int actualWidth = r - l;
        int allWidth = marginLeft;
        int row = 0;
        // Reads the specs stored in onMeasure; before the first measure they are 0, which is an
        // UNSPECIFIED spec.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            int viewHeight = view.getMeasuredHeight();
            int viewWidth = view.getMeasuredWidth();
            // A child wraps when the space left is smaller than its width. With width 240,
            // marginLeft 10 and children 100 wide, the lefts are 10 and 120, then the third child
            // wraps because 240-230 < 100.
            if (actualWidth - allWidth < viewWidth) {
                row++;
                allWidth = marginLeft;
            }
            int left = allWidth;
            // Rows are spaced by this child's height, so placement matches onMeasure's height only
            // when all children are equally tall.
            int top = row * viewHeight + (row + 1) * marginTop;
            view.layout(left, top, left + viewWidth, top + viewHeight);
            allWidth = allWidth + viewWidth + marginLeft;
            view.setOnClickListener(this);
            view.setTag(i);
        }

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        this.widthMeasureSpec = widthSpec;
        this.heightMeasureSpec = heightSpec;
        int childCount = getChildCount();
        int widthsize = 0;
        int allwidth = 0;
        int row = 1;
        widthsize = MeasureSpec.getSize(widthSpec);

        for (int i = 0; i < childCount; i++) {
            View view = this.getChildAt(i);
            // Each iteration re-measures all children with the parent's specs before this child's
            // width is read.
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            int w = view.getMeasuredWidth();
            w += marginLeft; // 这里其实也没考虑右边距的问题
            int remainingWidth = widthsize - allwidth;
            if (remainingWidth < w) {
                row++;
                allwidth = 0;
            }
            allwidth += w;
        }

        if (childCount != 0) {
            View view = getChildAt(childCount - 1);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            int height = view.getMeasuredHeight();
            // For 3 rows of 40 with marginTop 5: 3*45+5 = 140.
            int measureHeight = (height + marginTop) * row + marginTop;
            setMeasuredDimension(widthsize, measureHeight);
        } else {
            setMeasuredDimension(widthsize, 0);
        }
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
