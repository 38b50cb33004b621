/*
 * Binds a list of weekend activity records to ListView rows and reuses each row through a holder
 * kept in the view's tag. The thumbnail display options are built once in the constructor and
 * applied to every row. For each row, getView fills the text fields and builds one line of area,
 * distance and time text, whose layout depends on the record's actimeType. It then sets a click
 * listener that opens the detail screen for that record's activityId.
 */
package com.pelvobex.tribe.weekend.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.WeekendList;
import com.pelvobex.tribe.weekend.ui.activity.WeekendDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.jalredex.chat.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 周末活动 Adapter
 */
public class WeekendAdapter extends BaseAdapter
{

    Context mContext;
    List<WeekendList.WeekendListVo> mData;
    DisplayImageOptions options;

    public WeekendAdapter(Context mContext, List<WeekendList.WeekendListVo> data)
    {
        this.mContext = mContext;
        this.mData = data;

        // Images are decoded at a power-of-two sample size in RGB_565 (two bytes per pixel) after
        // a 100 ms delay, and are cached in memory and on disk; resetViewBeforeLoading clears a
        // recycled ImageView so the previous row's thumbnail is not shown while the new one loads.
        options = new DisplayImageOptions
                .Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount()
    {
        // The list passed to the constructor must be non-null, because the count is read straight
        // from it.
        return mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position rather than the record, so callers that need the data must index
        // the list themselves.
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
        // A fresh row is inflated only when the ListView has no view to recycle, and its holder is
        // stored in the tag so later binds skip the findViewById lookups.
        if (convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.item_weekend, null);
            holder = new HolderWeekend(convertView);
            convertView.setTag(holder);

        }
        else
        {
            holder = (HolderWeekend) convertView.getTag();
        }

        // Declared final so the anonymous click listener below can capture this row's record.
        final WeekendList.WeekendListVo item = mData.get(position);
        ImageLoader.getInstance().displayImage(item.thumb, holder.image, options);
        holder.title.setText(item.title);
        holder.description.setText(item.subTitle);
        // An empty or null subtitle hides the description view instead of leaving a blank line.
        holder.description.setVisibility(TextUtils.isEmpty(item.subTitle) ? View.GONE : View.VISIBLE);

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(item.areaName))
        {
            builder.append(item.areaName + " ");
        }

        // 距离
        if (item.distance >= 1000)
        {
            // Distances of 1000 or more are shown in kilometres with no decimals, so 2500 gives
            // "2KM | "; smaller values are truncated to whole metres, so 850 gives "850M | ".
            builder.append(new DecimalFormat("####0").format(item.distance / 1000) + "KM | ");
        }
        else
        {
            builder.append((int) item.distance + "M | ");
        }

        if (item.actimeType == 0)
        {
            // 0-按固定时间展示
            if (!TextUtils.isEmpty(item.opentime) && item.opentime.length() > 10)
            {
                // For type 0, opentime is expected to start with a "year-month-day" date. The
                // length check guarantees that the first ten characters exist, and splitting them
                // on "-" yields the month and day for the "月" and "日" text.
                final String[] arr = item.opentime.substring(0, 10).split("-");
                if (arr.length >= 3)
                {
                    builder.append(arr[1] + "月" + arr[2] + "日");
                }
            }

            if (!TextUtils.isEmpty(item.opentime) && item.opentime.contains(" "))
            {
                // Only the part after the first space (the clock time) is appended, directly after
                // the day text with no separator.
                String openTime = item.opentime.split(" ")[1];
                builder.append(openTime);
            }

            if (!TextUtils.isEmpty(item.endtime) && item.endtime.contains(" "))
            {
                // Only the clock part of endtime is shown after " 至 ", so the end date is not
                // repeated for this type.
                String endTime = item.endtime.split(" ")[1];
                builder.append(" 至 " + endTime);
            }

        }
        else if (item.actimeType == 1)
        {
            //1-按时间段展示
            if (!TextUtils.isEmpty(item.opentime) && item.opentime.contains(" "))
            {
                // For type 1, the date and the time come from the same string: the first token is
                // split into year, month and day, and the second token is the time.
                final String start[] = item.opentime.split(" ");
                final String[] dateParts = start[0].split("-");

                if (dateParts.length >= 3)
                {
                    builder.append(dateParts[1] + "月" + dateParts[2] + "日" + start[1]);
                }
            }

            if (!TextUtils.isEmpty(item.endtime) && item.endtime.contains(" "))
            {
                final String end[] = item.endtime.split(" ");
                final String[] dateParts = end[0].split("-");

                if (dateParts.length >= 3)
                {
                    // Unlike the start, the end shows its own month and day, because a range may
                    // span several days.
                    builder.append(" 至 " + dateParts[1] + "月" + dateParts[2] + "日 " + end[1]);
                }
            }

        }
        else if (item.actimeType == 2)
        {
            //2-按周几循环活动展示
            if (!TextUtils.isEmpty(item.cycWeekdayStr))
            {
                // For type 2 the weekday cycle text is appended as given; any other actimeType
                // leaves only the area and distance in the line.
                builder.append(item.cycWeekdayStr);
            }
        }
        holder.date.setText(builder.toString());

        holder.type.setText(item.className);
        String wantGo = item.favorites + "人想去";
        // The full "N人想去" text is passed together with the count and a colour, so the count can be
        // styled within the sentence.
        holder.wantGo.setText(Utils.setTextColorInText(wantGo, String.valueOf(item.favorites), Color.parseColor("#F36040")));
        // When isFree is 1, the free label replaces the price and the currency marker is hidden;
        // any other value shows the price string with the marker.
        holder.hasNumber.setText(item.isFree == 1 ? "免费" : item.price);
        holder.tv_yuan.setVisibility(item.isFree == 1 ? View.GONE : View.VISIBLE);

        // The listener is replaced on every bind, so a recycled row always opens the activity it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WeekendDetailActivity.startActivity(mContext, item.activityId);
            }
        });

        return convertView;
    }

    private class HolderWeekend
    {
        ImageView image;
        TextView title;
        TextView hasNumber;
        TextView description;
        TextView date;
        TextView wantGo;
        View layout;
        TextView type;
        View tv_yuan;

        public HolderWeekend(View convertView)
        {
            image = (ImageView) convertView.findViewById(R.id.tribe_item_weekend_image);
            title = (TextView) convertView.findViewById(R.id.tribe_item_weekend_title);
            hasNumber = (TextView) convertView.findViewById(R.id.tribe_item_weekend_number);
            description = (TextView) convertView.findViewById(R.id.tribe_item_weekend_description);
            date = (TextView) convertView.findViewById(R.id.tribe_item_weekend_date);
            wantGo = (TextView) convertView.findViewById(R.id.tribe_item_weekend_wantGo);
            layout = convertView.findViewById(R.id.tribe_item_weekend_layout);
            type = (TextView) convertView.findViewById(R.id.tv_weekend_type);
            tv_yuan = convertView.findViewById(R.id.tv_yuan);
        }
    }
}
