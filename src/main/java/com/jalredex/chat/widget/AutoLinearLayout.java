/*
 * Wraps children into rows on top of PercentLinearLayout, taking its gaps from the
 * AutoLinearLayout styleable attributes, with defaults of 5 times the truncated density. onMeasure
 * saves the parent specs so onLayout can measure the children again with them, then places each
 * child left to right and wraps when it no longer fits. The measured height uses the last child's
 * height, and layout tags each child with its index for onClick.
 */
package com.jalredex.chat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.percent.PercentLinearLayout;

public class AutoLinearLayout extends PercentLinearLayout implements View.OnClickListener {
    public int marginLeft;
    public int marginTop;
    public int density;
	private int widthMeasureSpec;
	private int heightMeasureSpec;

	public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        density = (int) getContext().getResources().getDisplayMetrics().density;
        marginLeft = 5 * density;
        marginTop = 5 * density;
        
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AutoLinearLayout);
        // An attribute value replaces the density default only when it is set;
        // getDimensionPixelSize converts dp or sp to pixels.
        this.marginLeft = ta.getDimensionPixelSize(R.styleable.AutoLinearLayout_marginLeft, this.marginLeft);
        this.marginTop = ta.getDimensionPixelSize(R.styleable.AutoLinearLayout_marginTop, this.marginTop);
        // Releases the TypedArray; its values are already copied into the fields above.
        ta.recycle();
        LogUtils.d("marginLeftmarginLeft:"+marginLeft);
        
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int actualWidth = r - l;
        int allWidth = marginLeft;
        int row = 0;
		// Uses the specs saved by onMeasure, so onMeasure must have run before layout.
		measureChildren(widthMeasureSpec,heightMeasureSpec);
        for (int i = 0; i < childCount; i++) { 
            View view = getChildAt(i);
            int viewHeight = view.getMeasuredHeight();
            int viewWidth = view.getMeasuredWidth();
            if (actualWidth - allWidth < viewWidth) {
                row++;
                allWidth = marginLeft;
            }
            int left = allWidth;
            // The top uses this child's height for every row above it. For example, row 2 with
            // height 40 and marginTop 5 gives 2*40+3*5 = 95, so placement matches the measured
            // height only when all children are equally tall.
            int top = row * viewHeight + (row + 1) * marginTop;
            view.layout(left, top, left + viewWidth, top + viewHeight);
            allWidth = allWidth + viewWidth + marginLeft;
            view.setOnClickListener(this);
            view.setTag(i);
        }

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) 
    {
    	// 这里保存时因为在onLayout方法中要用到
		widthMeasureSpec = widthSpec;
		heightMeasureSpec = heightSpec;
        int childCount = getChildCount();
        int widthsize = 0;
        int allwidth = 0;
        int row = 1;
        widthsize = MeasureSpec.getSize(widthSpec);

        for (int i = 0; i < childCount; i++) {
            View view = this.getChildAt(i);
			// Each iteration re-measures all children with the parent's specs before this child's
			// width is read.
			measureChildren(widthMeasureSpec,heightMeasureSpec);
            int w = view.getMeasuredWidth();
            w+= marginLeft;   // 这里其实也没考虑右边距的问题
            int remainingWidth = widthsize - allwidth;
            if (remainingWidth < w) {
                row++;
                allwidth = 0;
            }
            allwidth += w;
        }

        if (childCount != 0) {
            View view = getChildAt(childCount - 1);
            view.measure(widthMeasureSpec,heightMeasureSpec);
            int height = view.getMeasuredHeight();
            // Rows times (last child's height plus gap), plus a bottom gap: 2 rows of 40 with
            // marginTop 5 give 95.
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
