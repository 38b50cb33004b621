/*
 * Shows GuessYouLikeVo items in a ListView or GridView, using the same row layout and price rule
 * as WeekendMiniAdapter. getView reuses a recycled row and the ViewHolder stored in its tag, fills
 * the picture, title and price, and sets a click listener. That listener starts
 * WeekendDetailActivity with the item's activityId.
 */
package com.pelvobex.tribe.weekend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.GuessYouLikeVo;
import com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 猜你喜欢 Adapter（活动详情页）：picture, title and price; a tap opens that event.
 */
public class WeekendMiniAdapter2 extends BaseAdapter {
    Context mContext;
    List<GuessYouLikeVo> mData;

    public WeekendMiniAdapter2(Context mContext, List<GuessYouLikeVo> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id belongs to a place in the list and not to an item once
        // the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row gets a ViewHolder stored as its tag, and the else branch reads that tag
            // back when the row is recycled.
            convertView = View.inflate(mContext, R.layout.item_weekend_for_select2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GuessYouLikeVo item = mData.get(position);
        ImageLoader.getInstance().displayImage(item.thumb, holder.image);
        holder.title.setText(item.title);
        // Only isFree equal to 1 shows 免费; any other value shows ¥ and the price.
        holder.price.setText(item.isFree == 1 ? "免费" : "¥" + item.price);
        // The listener is replaced on every call because convertView may have been bound to
        // another position before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeekendDetailActivity.startActivity(mContext, item.activityId);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView title;
        TextView price;

        ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.tribe_item_weekend_image);
            title = (TextView) view.findViewById(R.id.tribe_item_weekend_title);
            price = (TextView) view.findViewById(R.id.tribe_item_weekend_description);
        }
    }
}
