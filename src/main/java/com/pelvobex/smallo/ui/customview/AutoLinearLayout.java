/*
 * Wraps children left to right into rows and keeps at most three rows. onMeasure counts the rows,
 * deletes any child that would begin a fourth, and sizes the height from the row count. onLayout
 * then re-measures the children with the saved specs and places each one, tagging it with its
 * index. onClick reads that tag to report a position to the item listener.
 */
package com.pelvobex.smallo.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.percent.PercentLinearLayout;

public class AutoLinearLayout extends PercentLinearLayout implements View.OnClickListener{

	/**
	 * Specs saved by onMeasure so that onLayout can measure the children again under the same
	 * constraints.
	 */
	private int widthMeasureSpec;
	private int heightMeasureSpec;
	public int marginLeft;
	public int marginTop;
	public int density;


	public AutoLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);

	}
	private void init(AttributeSet attrs) {
		// Density is cast to int before use. The default margin of five times it is therefore 10
		// px at density 2 and also at 2.75.
		density = (int) getContext().getResources().getDisplayMetrics().density;
		this.marginLeft = density*5;
		this.marginTop = density*5;
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AutoLinearLayout);
		// styleable indices: 0 = horizontal item margin, 1 = vertical item margin
		marginLeft = ta.getDimensionPixelSize(0, marginLeft);
		marginTop = ta.getDimensionPixelSize(1, marginTop);
		ta.recycle();
		LogUtils.d("marginLeftmarginLeft:"+marginLeft);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int myWidth = r - l;
		int t1 = 0;
		int allWidth = marginLeft;
		int left1 = allWidth;
		int row = 0;
		
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			int viewHeight = view.getMeasuredHeight();
			int viewWidth = view.getMeasuredWidth();
			// A child that does not fit in the width left starts a new row at marginLeft. For
			// example, with width 300, margin 10 and children 100 wide, the first two land at x 10
			// and 120. The third wraps to row 1 at x 10, because only 70 px remain.
			if ((myWidth - allWidth) < viewWidth) {
				row++;
				allWidth = marginLeft;
			}
			left1 = allWidth;
			// The top uses this child's own height times the row index. For example, row 1 with
			// height 40 and marginTop 10 gives 40 + 20 = 60.
			t1 = row * viewHeight + (row + 1) * marginTop;

			view.layout(left1, t1, left1 + viewWidth, t1 + viewHeight);
			allWidth = allWidth + viewWidth + marginLeft;
			view.setTag(i);

		}
		
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;

		int childCount = getChildCount();
		int measureWidthSize = MeasureSpec.getSize(widthMeasureSpec);
		int allwidth = 0;

		int row = 1;
		
		// children that would start a fourth row are removed
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			measureChildren(widthMeasureSpec, heightMeasureSpec);
			int viewWidth = view.getMeasuredWidth();
			viewWidth = viewWidth + marginLeft;
			int j=measureWidthSize - allwidth;
			// Here each child counts as its width plus marginLeft, and the first row starts at 0,
			// whereas onLayout starts it at marginLeft.
			if ( j < viewWidth) {
				row++;
				allwidth = 0;
			}
			if (row>3){
				// Removal is permanent. Decrementing i and childCount re-checks the child that
				// slid into this index, and that child is removed too, because row never
				// decreases.
				removeViewAt(i);
				childCount--;
				i--;
			}
			allwidth = allwidth + viewWidth;
			
		}
		int measureHeight = 0;
		if (childCount!=0) {
			View view = getChildAt(childCount-1);
			view.measure(widthMeasureSpec, heightMeasureSpec);
			int viewHeight = view.getMeasuredHeight();
			
			// The height assumes every row is as tall as the last child, for at most the three rows
			// kept. With no children it is 0.
			measureHeight = Math.min(row, 3) * viewHeight + (Math.min(row, 3) + 1) * marginTop;
			
			setMeasuredDimension(measureWidthSize, measureHeight);
		}else {
			setMeasuredDimension(measureWidthSize, measureHeight);
		}
		
		
		
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if (onItemClickListener!=null) {
			onItemClickListener.onItemClick(v,position);
		}
	}

	private OnItemClickListener onItemClickListener;
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		
	}
	
	public interface OnItemClickListener{
		
		void onItemClick(View v,int position);
		
	}
	
}
