/*
 * Lays out upload thumbnail views in a five-column grid sized from the screen width, and finds or
 * creates each thumbnail by a numeric progress id. Callers use getChildForId to get the view for
 * an upload and removeProgressView to drop it. Every child then becomes a cell in onMeasure and
 * onLayout, which number the cells by child index.
 */
package com.pelvobex.traveler2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelvobex.cn.common.widget.ProgressImageView;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentFrameLayout;

public class UplaodLayout extends PercentFrameLayout {

    public UplaodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes come from the full screen width, read once here, and not from this view's bounds.
        // On a 1080 px screen a cell is 205 px wide inside a 216 px stride.
        int screenWidthPx = Utils.getScreenWidth(context);
        itemSize = (int) (screenWidthPx * 0.19);
        itemMargin = (int) (screenWidthPx * 0.01);
        cellStride = (int) (screenWidthPx * 0.20);
        setClickable(true);
    }

    private final int itemSize;
    private final int itemMargin;
    private final int cellStride;

    public ProgressImageView getChildForId(int id) {
        ProgressImageView imageview = null;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof ProgressImageView) {
                ProgressImageView childAt1 = (ProgressImageView) childAt;
                if (childAt1.progressId == id) {
                    imageview = childAt1;
                    break;
                }
            }
        }
        // No child has this id, so a new one is created, tagged with the id and appended. A later
        // call with the same id returns this view.
        if (imageview == null) {
            imageview = new ProgressImageView(getContext());
            imageview.progressId = id;
            addView(imageview);
        }
        return imageview;
    }

    public void removeProgressView(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof ProgressImageView) {
                ProgressImageView childAt1 = (ProgressImageView) childAt;
                if (childAt1.progressId == id) {
                    this.removeView(childAt1);
                    return;
                }
            }
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / 5;
            // Columns count down from 5, so child 0 takes the rightmost cell and each row fills
            // from right to left. On a 1080 px screen, child 0 spans 875 to 1080 and child 4 spans
            // 11 to 216.
            int colume = (5 - i % 5);
            int left = colume * cellStride - itemSize;
            int top = row * cellStride;
            int right = left + itemSize;
            int bottom = top + itemSize;

            View childAt = getChildAt(i);
            childAt.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        // Rounds up to whole rows: 7 children give 2 rows, so the height is 2 * cellStride.
        int rows = childCount / 5;
        if (childCount % 5 > 0) {
            rows++;
        }
        setMeasuredDimension(widthMeasureSpec, rows * cellStride);
    }
}
