/*
 * Binds a list of traveler entries into a RecyclerView. Each cell shows an image and a title, and
 * tapping it opens a detail view by recId. When the list holds more than two entries, one extra
 * cell is appended after them, and tapping its pll_more view starts WeekendReportActivity with the
 * activityId given to the constructor. getItemCount, getItemViewType and onCreateViewHolder must
 * agree: the count adds that one position at index size, the view type returns 1 only there, and
 * type 1 builds a MoreHolder while anything else builds an ItemHolder.
 */
package com.pelvobex.tribe.weekend.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.WkTravelerItem;
import com.pelvobex.tribe.weekend.ui.activity.WeekendReportActivity;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.x;

public class WkDetailTravelerAdapter extends RecyclerView.Adapter<WkDetailTravelerAdapter.ViewHolder> {
    Context mContext;
    List<WkTravelerItem.Data.DataList> mData;
    int activityId;

    /**
     * Keeps the caller's list reference, so later changes to that list are what the adapter reads
     * on its next count or bind.
     */
    public WkDetailTravelerAdapter(Context context, List<WkTravelerItem.Data.DataList> data, int activityId) {
        mContext = context;
        mData = data;
        this.activityId = activityId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_wk_traveler_h, null);
            holder = new ItemHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_wk_traveler_h_more, null);
            holder = new MoreHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (holder instanceof ItemHolder) {
            // Only type-0 positions reach here, and those always lie below mData.size(), so
            // get(position) stays in range.
            final WkTravelerItem.Data.DataList item = mData.get(position);
            // A null or empty URL clears the picture, so a recycled cell does not keep the
            // previous entry's image.
            if (!TextUtils.isEmpty(item.imgUrl)) {
                x.image().bind(((ItemHolder) holder).iv_pic, item.imgUrl, Utils.getXimageOption_240());
            } else {
                ((ItemHolder) holder).iv_pic.setImageDrawable(null);
            }
            ((ItemHolder) holder).tv_title.setText(item.title);
            ((ItemHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openTravelerDetail(mContext, item.recId + "");
                }
            });
        } else if (holder instanceof MoreHolder) {
            ((MoreHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, WeekendReportActivity.class).putExtra("activityId", activityId));
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // For 5 entries the count is 6 and position 5 gives type 1; for 2 entries the count is 2,
        // so no position equals the size and every cell is type 0.
        return mData != null && mData.size() > 2 && position == mData.size() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        if (mData == null) return 0;
        return mData.size() > 2 ? mData.size() + 1 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemHolder extends ViewHolder {
        public View container;
        public ImageView iv_pic;
        public TextView tv_title;

        public ItemHolder(View itemView) {
            super(itemView);
            this.container = itemView;
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    class MoreHolder extends ViewHolder {
        View container;

        public MoreHolder(View itemView) {
            super(itemView);
            // Only the pll_more child is made clickable, not the whole cell, unlike ItemHolder,
            // which uses its root view.
            container = itemView.findViewById(R.id.pll_more);
        }
    }
}
