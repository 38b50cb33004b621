package com.pelvobex.traveler2.adapter;

import android.view.View;

/**
 * The row of a note's detail list kept for the publish time, reads and praise (row type 6). The
 * detail screen adds it with no payload, so it only holds its place in the list.
 */
public class ItemPublishTimeViewHolder extends GraphicTextDetailRecycleViewAdapter.BaseViewHolder {

    public ItemPublishTimeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setView(int position) {
    }
}
