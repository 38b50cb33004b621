/*
 * Lays out one month as a grid of day cells and marks which days can be booked, based on a list of
 * per-day price and stock records. The constructor computes the weekday of the 1st and the month's
 * length, then fills dayList with -1 padding followed by the day numbers. For each cell, getView
 * builds a "year-month-dd" string, looks up its record, and styles the cell by stock and by
 * selection. Only clickable cells get a listener, which writes the static
 * WeekendCalendarActivity.selectedDate and messages the activity's handler, so selection state is
 * shared with the activity through that static field.
 */
package com.pelvobex.tribe.weekend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.WeekendDayPriceList;
import com.pelvobex.tribe.weekend.ui.activity.WeekendCalendarActivity;
import com.pelvobex.tribe.weekend.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 周末活动日历 Adapter
 */
public class WeekendCalendarAdapter extends BaseAdapter
{

    /**
     * Used directly as the number of blank cells before day 1, so a value of 3 leaves the first
     * three cells empty.
     */
    int  firstWeekPositon;  // 第一天周几
    int  mDayNums;          // 当前月总天数
    String mYear;
    String mMonth;

    /**
     * Holds -1 for padding cells and 1..mDayNums for real days; its size is padding plus days, not
     * a fixed 42.
     */
    private List<Integer>   dayList  = new ArrayList<Integer>();
    private LayoutInflater mInflater;
    private Context         mContext;

    List<WeekendDayPriceList.DayVo> dateList; //需要显示的日期集合（后台返回的在库存区间内的data集合数据）

    /**
     * The month string is used verbatim in the lookup key, so it must match the form used in
     * priceDate (for example, zero-padded) even though Integer.parseInt would accept either form.
     */
    public WeekendCalendarAdapter(Context context, String year, String month, List<WeekendDayPriceList.DayVo> dateList)
    {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mYear = year ;
        mMonth = month ;
        this.dateList = dateList;
        initArr();
    }

    private void initArr()
    {

        Date day = DateUtil.getDateByStr(mYear + "-" + mMonth + "-01", "");
        firstWeekPositon = DateUtil.getWeek(day); // 第一天周几

        mDayNums = DateUtil.getDaysByYearMonth(Integer.parseInt(mYear), Integer.parseInt(mMonth));

        // The grid allows at most six weeks of seven cells and stops early once the month ends.
        // For example, with 3 blanks and 30 days, cells 0–2 are -1 and cells 3–32 hold 1–30; at
        // i=33 the day would be 31, so the loop returns with 33 entries.
        for (int i = 0; i < 42; i++)
        {
            if (i < firstWeekPositon)
            {
                dayList.add(-1);
            }
            else
            {
                if((i+1) - firstWeekPositon > mDayNums){
                    return;
                }
                dayList.add((i+1) - firstWeekPositon);
            }
        }

    }

    @Override
    public int getCount()
    {
        // The count follows dayList, so no empty cells are rendered after the last day.
        return dayList.size();
    }

    @Override
    public Object getItem(int position)
    {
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
        final ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_calendar_day, null);
            holder.tvTop = (TextView) convertView.findViewById(R.id.tv_top);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
            holder.tvBottom = (TextView) convertView.findViewById(R.id.tv_bottom);
            holder.rlDay = (RelativeLayout) convertView.findViewById(R.id.prl_day);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // 如果是上一月的日期显示无背景/颜色
        convertView.setOnClickListener(null);
        final int day = dayList.get(position);
        if(day < 0){
            // INVISIBLE rather than GONE, so padding cells keep their width and the days stay
            // aligned under their weekdays.
            holder.rlDay.setVisibility(View.INVISIBLE);
        }else{
            holder.rlDay.setVisibility(View.VISIBLE);
            holder.tvDay.setText(String.valueOf(day));

            // Zero-pads single-digit days, so 7 becomes "-07" and 12 becomes "-12", which keeps
            // the key in the same form as the dates in priceDate.
            String tempText = day < 10 ? "-0" +day: "-" +day;

            final String dateStr = mYear + "-" + mMonth + tempText;
            final WeekendDayPriceList.DayVo dayVo = getPrice(dateStr);

            // 返回值为是否可以点击
            if(setStyle(holder, isSelected(dayVo), dateStr)){
                convertView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // 记录选中的日期
                        WeekendCalendarActivity.selectedDate = dayVo;

                        // The selection is stored whatever the host is, but the empty message 0 is
                        // sent only when the adapter was built with a WeekendCalendarActivity as
                        // its context.
                        if(mContext instanceof WeekendCalendarActivity){
                            ((WeekendCalendarActivity)mContext).onSelectedHandler.sendEmptyMessage(0);
                        }


                    }
                });
            }
        }

        return convertView;
    }

    private  class ViewHolder
    {
        private TextView   tvTop;
        private TextView   tvDay;
        private TextView   tvBottom;
        private RelativeLayout rlDay;
    }


    /**
     * 根据当前日期返回价格库存，没有则返回null
     */
    private WeekendDayPriceList.DayVo getPrice( String dateStr){

        for (int i = 0; i < dateList.size(); i++)
        {
            if(dateList.get(i).priceDate.contains(dateStr)){
                return dateList.get(i);
            }
        }
        return  null;
    }

    /**
     * 是否是选中的日期
     * @param dayVo
     * @return
     */
    private boolean isSelected(WeekendDayPriceList.DayVo dayVo){
        // Returns false when either side lacks a priceDate; otherwise the full priceDate strings
        // must be equal.
        if(WeekendCalendarActivity.selectedDate == null || TextUtils.isEmpty(WeekendCalendarActivity.selectedDate.priceDate)){
            return  false;
        }

        if(dayVo == null || TextUtils.isEmpty(dayVo.priceDate)){
            return false;
        }
        return TextUtils.equals(WeekendCalendarActivity.selectedDate.priceDate, dayVo.priceDate);
    }

    /**
     * 给holder设置样式
     * @param holder
     * @return 表示是否可以点击
     */
    private boolean setStyle(ViewHolder holder, boolean isSelected , String dateStr){

        WeekendDayPriceList.DayVo dayVo = getPrice(dateStr);

        // Days without a record are greyed out, show no labels and cannot be clicked.
        if(dayVo == null){
            holder.rlDay.setBackgroundResource(R.drawable.white_radius);
            holder.tvDay.setTextColor(Color.parseColor("#CFCFCF"));
            holder.tvTop.setVisibility(View.INVISIBLE);
            holder.tvBottom.setVisibility(View.INVISIBLE);

            return  false;
        }

        // Zero stock shows the sold-out label and also makes the day unclickable.
        if(dayVo.leftStocks == 0){
            // 无库存
            holder.rlDay.setBackgroundResource(R.drawable.white_radius);
            holder.tvDay.setTextColor(Color.parseColor("#666666"));
            holder.tvTop.setVisibility(View.INVISIBLE);
            holder.tvBottom.setVisibility(View.VISIBLE);

            holder.tvBottom.setText("售馨");
            return  false;
        }

        holder.tvTop.setVisibility(View.VISIBLE);
        holder.tvBottom.setVisibility(View.VISIBLE);
        // More than 99 left shows the plenty label; otherwise the count is shown, so 5 gives "余5".
        holder.tvTop.setText(dayVo.leftStocks > 99 ? "充足" : "余" + dayVo.leftStocks);
        // Shows the first stockPrice entry with two decimals, so 88.5 becomes "¥88.50"; the list
        // must have at least one entry for any day that has stock.
        holder.tvBottom.setText("¥" +String.format("%.2f", dayVo.stockPrice.get(0).price));

        if(isSelected){
            // 选中状态
            holder.rlDay.setBackgroundResource(R.drawable.label_green);
            holder.tvDay.setTextColor(Color.WHITE);
            holder.tvTop.setTextColor(Color.WHITE);
            holder.tvBottom.setTextColor(Color.WHITE);
        }else{
            // 非选中状态
            holder.rlDay.setBackgroundResource(R.drawable.white_radius);
            holder.tvDay.setTextColor(Color.parseColor("#666666"));
            holder.tvTop.setTextColor(Color.parseColor("#F36040"));
            holder.tvBottom.setTextColor(Color.parseColor("#666666"));

        }

        return true;
    }
}
