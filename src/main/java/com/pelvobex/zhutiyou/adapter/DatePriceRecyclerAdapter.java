/*
 * Shows each PVpriceVo as a chip with its "MM-dd weekday" date and a price, or a sold-out label
 * when stock is zero. Pressing a chip turns it orange with white text. Tapping a chip that has
 * stock opens ThemeCalendarActivity with the theme id, the item's priceVersionId and the item.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.PVpriceVo;
import com.pelvobex.zhutiyou.ui.activity.ThemeCalendarActivity;
import com.pelvobex.zhutiyou.util.DateUtil;

import java.util.List;

public class DatePriceRecyclerAdapter extends RecyclerView.Adapter<DatePriceRecyclerAdapter.ViewHolder> {

    List<PVpriceVo> mData;
    Context mContext;
    String mThemeId;

    public DatePriceRecyclerAdapter(Context context, String themeId, List<PVpriceVo> data) {
        this.mData = data;
        this.mThemeId = themeId;
        this.mContext = context;
    }

    @Override
    public DatePriceRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_date_price, null);
        return new DatePriceRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DatePriceRecyclerAdapter.ViewHolder holder, int position) {
        final PVpriceVo item = mData.get(position);
        if (!TextUtils.isEmpty(item.priceDate)) {
            String week = DateUtil.getWeekdayByDate(item.priceDate);
            // For a "yyyy-MM-dd..." string this keeps characters 5 to 9, the MM-dd part. Shorter
            // strings keep everything from index 5, and a string under 5 characters throws.
            String date = item.priceDate.length() >= 10 ? item.priceDate.substring(5, 10) : item.priceDate.substring(5);
            holder.tvDateWeek.setText(date + " " + week);
        }
        //售罄
        if (item.stock == 0) {
            holder.tvDatePrice.setText("售馨");
        } else {
            // Without a priceVersionId, adultPrice is shown unless it is null or 0. For example,
            // an adult price of 0 with a child price of 88.5 shows "¥ 88.50", and a null child
            // price then shows "¥ 0.00".
            if (TextUtils.isEmpty(item.priceVersionId)) {
                //成人有值则取成人，否则取儿童价
                Float showPrice = (item.adultPrice == null || item.adultPrice.equals(0.0F)) ? item.childPrice : item.adultPrice;
                holder.tvDatePrice.setText("¥ " + String.format("%.2f", showPrice == null ? 0.0F : showPrice));
            } else {
                holder.tvDatePrice.setText("¥ " + String.format("%.2f", item.carPrice));
            }
        }

        // Any action other than DOWN, including MOVE, restores the normal colors. Returning false
        // lets the click listener still fire.
        holder.container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.container.setBackgroundResource(R.drawable.label_orange);
                    holder.tvDateWeek.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.tvDatePrice.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    holder.container.setBackgroundResource(R.drawable.label_hollow_gray);
                    holder.tvDateWeek.setTextColor(Color.parseColor("#666666"));
                    holder.tvDatePrice.setTextColor(Color.parseColor("#F36040"));
                }
                return false;
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chips with no stock ignore clicks.
                if (item.stock > 0) {
                    //点击日期直接启动日历列表界面
                    ThemeCalendarActivity.startActivity(mContext, mThemeId, item.priceVersionId, item);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDateWeek, tvDatePrice;
        View container;

        public ViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.pll_container);
            tvDateWeek = view.findViewById(R.id.tv_date_n_week);
            tvDatePrice = view.findViewById(R.id.tv_price);
        }
    }

}
