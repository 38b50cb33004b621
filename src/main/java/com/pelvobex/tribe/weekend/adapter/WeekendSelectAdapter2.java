/*
 * Lists activities as an image, a title, and a line made of the city name followed by the merchant
 * name, with no selection state. Rows are reused through a holder kept in the view tag, and
 * thumbnails are bound through xUtils. No click listener is set here.
 */
package com.pelvobex.tribe.weekend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.WeekendList;

import java.util.List;

import org.xutils.x;

/**
 * 周末活动主题 Adapter ，没有选中状态
 */
public class WeekendSelectAdapter2 extends BaseAdapter
{
    Context mContext;
    List<WeekendList.WeekendListVo> mData;

    public WeekendSelectAdapter2(Context mContext, List<WeekendList.WeekendListVo> data)
    {
        this.mContext = mContext;
        this.mData = data;

    }

    @Override
    public int getCount()
    {
        // The list passed to the constructor must be non-null.
        return mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position rather than the record.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        HolderWeekend holder;
        if (convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.item_weekend_for_select2, null);
            holder = new HolderWeekend(convertView);
            convertView.setTag(holder);

        }
        else
        {
            holder = (HolderWeekend) convertView.getTag();
        }

        final WeekendList.WeekendListVo item = mData.get(position);
        x.image().bind(holder.image, item.thumb);
        holder.title.setText(item.title);

        StringBuilder builder = new StringBuilder();
        // The city and its trailing space are added only when the city name is present; the
        // merchant name is always appended.
        if(!TextUtils.isEmpty(item.cityName)){
            builder.append(item.cityName + " ");
        }
        builder.append(item.merchantName);
        holder.description.setText(builder.toString());

        return convertView;
    }

    /**
     * Caches the three views this layout uses, so recycled rows skip the findViewById lookups.
     */
    private class HolderWeekend
    {
        ImageView image;
        TextView title;
        TextView description;

        public HolderWeekend(View convertView)
        {
            image = (ImageView) convertView.findViewById(R.id.tribe_item_weekend_image);
            title = (TextView) convertView.findViewById(R.id.tribe_item_weekend_title);
            description = (TextView) convertView.findViewById(R.id.tribe_item_weekend_description);

        }
    }
}
