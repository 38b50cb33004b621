/*
 * Binds WeekendListVo items into a RecyclerView, one item_weekend_for_select2 row each.
 * onCreateViewHolder inflates a row and its ViewHolder looks up the picture, title and price views
 * once. onBindViewHolder then fills those views and sets a click listener that starts
 * WeekendDetailActivity with the item's activityId. The adapter keeps the caller's list itself, so
 * a caller that changes that list has to notify the adapter before the rows follow.
 */
package com.pelvobex.tribe.weekend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.WeekendList;
import com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 推荐活动（小卡片）Adapter：picture, title and price; a tap opens the event.
 */
public class WeekendMiniAdapter extends RecyclerView.Adapter<WeekendMiniAdapter.ViewHolder> {
    Context mContext;
    List<WeekendList.WeekendListVo> mData;

    public WeekendMiniAdapter(Context mContext, List<WeekendList.WeekendListVo> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it; RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_weekend_for_select2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final WeekendList.WeekendListVo item = mData.get(position);
        ImageLoader.getInstance().displayImage(item.thumb, holder.image);
        holder.title.setText(item.title);
        // Only isFree equal to 1 shows 免费; any other value shows ¥ before the price, so a price of
        // 88 shows ¥88.
        holder.price.setText(item.isFree == 1 ? "免费" : "¥" + item.price);
        // The listener is set again on every bind, so a recycled row opens the event it now shows
        // and not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeekendDetailActivity.startActivity(mContext, item.activityId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The price text goes into the view whose id is tribe_item_weekend_description.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView price;

        ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.tribe_item_weekend_image);
            title = (TextView) view.findViewById(R.id.tribe_item_weekend_title);
            price = (TextView) view.findViewById(R.id.tribe_item_weekend_description);
        }
    }
}
