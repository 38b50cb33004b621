/*
 * Shows traveler entries in a RecyclerView with the same image, title and tap-to-detail behavior
 * as the detail-page adapter, plus an optional end footer controlled by hasMore. While hasMore is
 * true, the count equals the list size and every cell is an entry. Once a caller passes false to
 * setHasMore, one more position at index size reports type 1 and gets a footer TextView built in
 * code rather than inflated. setHasMore only flips the flag, so the caller has to notify the
 * adapter for the footer to appear or disappear.
 */
package com.pelvobex.tribe.weekend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.WkTravelerItem;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.x;

public class WkTravelerAdapter extends RecyclerView.Adapter<WkTravelerAdapter.ViewHolder> {
    Context mContext;
    List<WkTravelerItem.Data.DataList> mData;
    /**
     * Starts true, so no footer is shown until the caller clears it.
     */
    boolean hasMore = true;

    public WkTravelerAdapter(Context context, List<WkTravelerItem.Data.DataList> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_wk_traveler, null);
            holder = new ItemHolder(view);
        } else {
            // footer shown once there is nothing more to load; sizes scale from a 750px-wide design
            int screenWidth = Utils.getScreenWidth(mContext);
            int i = 100;
            TextView textView = new TextView(mContext);
            // For a 1080px-wide screen the height is 1080*100/750 = 144px, and the text size below
            // is 1080*26/750 = 37px after integer division.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * i / 750);

            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            textView.setLayoutParams(lp);
            // Pixel units keep the text on the same width-based scale as the height instead of
            // following the system font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 26 / 750);
            textView.setText("亲，你触摸到底线啦！");
            textView.setTextColor(Color.parseColor("#666666"));
            holder = new NoMoreHolder(textView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The footer holder needs no binding because its text and layout are fixed when it is
        // created.
        if (holder instanceof ItemHolder) {
            final WkTravelerItem.Data.DataList item = mData.get(position);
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
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With 3 entries and hasMore false, the count is 4 and position 3 is the footer; with
        // hasMore true, no position equals the size.
        return mData != null && !hasMore && position == mData.size() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        if (mData == null) return 0;
        return hasMore ? mData.size() : mData.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    class NoMoreHolder extends ViewHolder {
        public NoMoreHolder(View itemView) {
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

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
