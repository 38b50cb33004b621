/*
 * Adds item spacing to a RecyclerView, with values taken from the screen width once in the
 * constructor. Adapter positions 0 to 2 get a top gap of one eighth of the width, and every item
 * gets a right gap of 1.5 percent.
 */
package com.jalredex.chat.widget.recycler;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalredex.chat.utils.Utils;

public class RecyclerMarginTopItemDecoration extends RecyclerView.ItemDecoration {
    private final int top;
    private final int bottom;
    private final int left;
    private final int right;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Positions 0, 1 and 2 get the top gap. NO_POSITION (-1), returned for a view that is not
        // bound to the adapter, is also below 3.
        if (parent.getChildAdapterPosition(view) < 3) {
            outRect.top = top;
        } else {
            outRect.top = 0;
        }
        outRect.right = right;
        outRect.bottom = right;
    }

    public RecyclerMarginTopItemDecoration(Activity activity) {
        // The casts truncate. On a screen 1080 pixels wide, t = (int) 135.0 = 135 and r = (int)
        // 16.2 = 16.
        int t = (int) (Utils.getScreenWidth(activity) * 0.125f);
        int r = (int) (Utils.getScreenWidth(activity) * 0.015f);
        this.top = t;
        this.bottom = 0;
        this.left = 0;
        this.right = r;
    }

}
