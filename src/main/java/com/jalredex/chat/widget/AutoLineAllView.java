/*
 * Places children left to right in rows, giving every child the same fixed cell size and wrapping
 * to a new row when the next cell would not fit. onMeasure counts the rows to report a height.
 * onLayout positions the cells and tags each child with its index, which onClick passes to the
 * listener.
 */
package com.jalredex.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoLineAllView extends ViewGroup implements View.OnClickListener {
	// 水平间距
    public int marginLeft;
    // 垂直间距
    public int marginTop;
    // 压缩因子
    public int density;

    // 子控件宽
    private int mWidth = 10;
    // 子空间高
    private int mHeight = 10;

	public AutoLineAllView(Context context) {
		super(context); 
		init();
	}

	public AutoLineAllView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoLineAllView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

    private void init() {
        // The display density is cut to a whole number before scaling, so a density of 2.75 gives
        // margins of 10 px.
        density = (int) getContext().getResources().getDisplayMetrics().density;
        marginLeft = 5 * density;
        marginTop = 5 * density;
    }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 子控件总数量
		int childCount = getChildCount();
		// 动态控件的宽度
		int actualWidth = r-l; 
		// x轴
		int allWidth = marginLeft;
		// 换行的次数
		int row = 0;
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			// Wraps when the space left is smaller than one cell. With width 100, marginLeft 5 and
			// mWidth 30, the lefts run 5 and 40, then the third child moves to row 1 because
			// 100-75 < 30.
			if (actualWidth - allWidth < mWidth) {
				row++;
				allWidth = marginLeft;
			}
			int left = allWidth;
			int top = row * mHeight + (row + 1) * marginTop;
			view.layout(left, top, left + mWidth, top + mHeight);
			allWidth = allWidth + mWidth + marginLeft;
			// The listener and index tag are set again on every layout, so onClick can only report
			// children that have been laid out at least once.
			view.setOnClickListener(this);
			view.setTag(i);
		}

	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int childCount = getChildCount();
		int widthsize = 0 ;
        int allwidth  = 0;
        int row = 1;
        widthsize = MeasureSpec.getSize(widthSpec);
        
        for(int i = 0 ; i < childCount ; i++){    
            int w = mWidth;
            w = marginLeft+w;
            // This is the same wrap test as onLayout, with the left margin folded into w, so both
            // passes count the same rows.
            int remainingWidth = widthsize-allwidth ;
            if(remainingWidth<w){
                row++;
                allwidth = 0 ;
            }
            allwidth += w;
        }
        
        if(childCount!=0){
            int height = mHeight;
            height = height+marginTop;
            // Two rows of height 20 with marginTop 5 give 2*25+5 = 55.
            int measureHeight = (row*height)+marginTop;
            setMeasuredDimension(widthsize, measureHeight);
        }else{
            setMeasuredDimension(widthsize, 0);
        }
	}
	
	/**
	 * 设置子控件的高宽
	 * @param width
	 * @param height
	 */
	public void setHeightAndWidth(int width, int height) {
		// Nothing here requests a new layout, so the new size takes effect from the next measure
		// and layout pass.
		this.mWidth = width;
		this.mHeight = height;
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
