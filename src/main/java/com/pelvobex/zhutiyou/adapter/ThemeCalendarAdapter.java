/*
 * Builds a month grid of day cells for a date picker, pairing each day with a price entry from
 * priceList and drawing its stock, price and selection state. The constructor fills dayList once
 * with leading blank markers and day numbers. getView then looks up each day's price, decides
 * whether the day is selected, styles the cell, and attaches a click handler only to cells with
 * positive stock. Selection is shared through static fields on ThemeCalendarActivity, so a click
 * in one month refreshes every adapter in calendarAdapterList and notifies the activity through
 * mHandler with message 0.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.PVpriceVo;
import com.pelvobex.zhutiyou.ui.activity.ThemeCalendarActivity;
import com.pelvobex.zhutiyou.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ThemeCalendarAdapter extends BaseAdapter {

    /**
     * One entry per grid cell: -1 for a blank cell before the first day, otherwise the
     * day-of-month number. Its size is the cell count reported by getCount.
     */
    private List<Integer> dayList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    String mYear;
    String mMonth;
    int mDayNums;
    /**
     * Number of blank cells placed before day 1, taken from DateUtil.getWeek on the first of the
     * month.
     */
    int firstWeekPositon;
    List<PVpriceVo> priceList;
    /**
     * Price version this adapter belongs to. When it is empty, cells show the adult or child
     * price, otherwise carPrice. It is also compared with ThemeCalendarActivity.dayPriceVersionId
     * to decide selection.
     */
    String priceVersionId;
    Handler mHandler;

    public ThemeCalendarAdapter(Context ctx, String year, String month,List<PVpriceVo> priceList, String priceVersionId, Handler mHandler) {
        mContext = ctx;
        mInflater = LayoutInflater.from(mContext);
        this.mYear = year;
        this.mMonth = month;
        this.priceList = priceList;
        this.priceVersionId = priceVersionId;
        this.mHandler = mHandler;
        initArr();
    }

    /**
     * Fills dayList for a grid of at most 42 cells, six rows of seven. Cells before
     * firstWeekPositon get -1 and the rest get day numbers. The loop returns as soon as the next
     * number would pass mDayNums, so no trailing blanks are added. Example: firstWeekPositon 3 and
     * 30 days give 3 blanks then 1 to 30, which is 33 entries.
     */
    private void initArr() {
        Date firstDay = DateUtil.getDateByStr(mYear + "-" + mMonth + "-01", "");
        firstWeekPositon = DateUtil.getWeek(firstDay);
        // Integer.parseInt throws NumberFormatException if year or month is not numeric.
        mDayNums = DateUtil.getDaysByYearMonth(Integer.parseInt(mYear), Integer.parseInt(mMonth));
        for (int i = 0; i < 42; i++) {
            if (i < firstWeekPositon) {
                dayList.add(-1);
            } else {
                if (i + 1 - firstWeekPositon > mDayNums) {
                    return;
                }
                dayList.add(i + 1 - firstWeekPositon);
            }
        }
    }

    @Override
    public int getCount() {
        return dayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_calendar_day, null);
            holder.tvTop = (TextView) convertView.findViewById(R.id.tv_top);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tv_day);
            holder.tvBottom = (TextView) convertView.findViewById(R.id.tv_bottom);
            holder.rlDay = (RelativeLayout) convertView.findViewById(R.id.prl_day);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int day = dayList.get(position);
        boolean isSelect = false;
        boolean show = false;
        // Clears any listener left on a recycled view so that blank, sold-out and unpriced cells
        // are not clickable.
        convertView.setOnClickListener(null);
        if (day < 0) {
            // INVISIBLE rather than GONE keeps the blank cell's space in the grid.
            holder.rlDay.setVisibility(View.INVISIBLE);
        } else {
            holder.rlDay.setVisibility(View.VISIBLE);
            holder.tvDay.setText(String.valueOf(day));

            // Pads single-digit days with a zero, so day 7 ends in -07. The month is used as
            // given, so getPrice only matches if priceDate contains the month in the same form.
            final String dateStr = day < 10 ? mYear + "-" + mMonth + "-" + 0+day
                    : mYear + "-" + mMonth + "-" + day;
            // null when no price entry contains this date.
            final PVpriceVo priceItem = getPrice(dateStr);
            isSelect = isSelected(priceItem);
            show = setIsSelected(holder, isSelect,dateStr);
            if (show) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selection is checked again at click time, so tapping the cell that is
                        // already selected does nothing.
                        boolean isSelect = isSelected(priceItem);
                        if(!isSelect) {
                            // Stores the choice in static activity fields, then refreshes every
                            // month's adapter so the previous cell loses its highlight, and
                            // finally tells the activity through message 0.
                            ThemeCalendarActivity.calendarSelected = priceItem;
                            ThemeCalendarActivity.dayPriceVersionId = priceVersionId;
                            for(int i=0;i<ThemeCalendarActivity.calendarAdapterList.size();i++) {
                                ThemeCalendarActivity.calendarAdapterList.get(i).notifyDataSetChanged();
                            }
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Decides whether priceItem is the shared selection. If ThemeCalendarActivity.priceVersionId
     * is empty, only the dates are compared. A match then also replaces the shared selection with
     * this adapter's item and sends message 0, and this happens when called from getView as well
     * as on click. Otherwise both the date and this adapter's priceVersionId must equal the shared
     * date and dayPriceVersionId. Returns false when either the shared selection or priceItem is
     * null.
     */
    private boolean isSelected(PVpriceVo priceItem) {
        boolean isSelect = false;
        if(ThemeCalendarActivity.calendarSelected!=null && priceItem!=null)
            if (TextUtils.isEmpty(ThemeCalendarActivity.priceVersionId)) {
                isSelect = priceItem.priceDate.equals(ThemeCalendarActivity.calendarSelected.priceDate);
                if(isSelect) {
                    ThemeCalendarActivity.calendarSelected = priceItem;
                    mHandler.sendEmptyMessage(0);
                }
            } else {
                if (TextUtils.equals(priceItem.priceDate, ThemeCalendarActivity.calendarSelected.priceDate)
                        && TextUtils.equals(priceVersionId, ThemeCalendarActivity.dayPriceVersionId)) {
                    isSelect = true;
                }
            }
        return isSelect;
    }

    /**
     * Styles a cell from its price entry and returns whether it may be clicked. No entry gives a
     * greyed day with both labels hidden. Stock 0 gives the sold-out label. Any other stock shows
     * a stock label, a price with two decimals, and the selected or unselected colours. Only this
     * last case returns true.
     */
    private boolean setIsSelected(ViewHolder holder, boolean isSelected, String dateStr) {
        PVpriceVo priceItem = getPrice(dateStr);
        boolean show = true;
        if (priceItem != null) {
            if(priceItem.stock==0){//售罄
                holder.rlDay.setBackgroundResource(R.drawable.white_radius);
                holder.tvDay.setTextColor(Color.parseColor("#666666"));
                holder.tvTop.setVisibility(View.INVISIBLE);
                holder.tvBottom.setVisibility(View.VISIBLE);
                holder.tvBottom.setText("售馨");
                show = false;
            }else{
                holder.tvTop.setVisibility(View.VISIBLE);
                holder.tvBottom.setVisibility(View.VISIBLE);
                // Stock above 99 shows a fixed label; a stock of 5 shows the prefix followed by 5.
                holder.tvTop.setText(priceItem.stock > 99 ? "充足" : "余"+priceItem.stock);
                if (TextUtils.isEmpty(priceVersionId)) {
                    Float price;
                    // The adult price is used unless it is null or zero, in which case the child
                    // price is shown. For example, adultPrice 0 and childPrice 50 show ¥50.00.
                    if(priceItem.adultPrice!=null&&!priceItem.adultPrice.equals(0f)){
                        price=priceItem.adultPrice;
                    }else{
                        price=priceItem.childPrice;
                    }
                    holder.tvBottom.setText("¥" + String.format("%.2f", price));
                } else {
                    holder.tvBottom.setText("¥" + String.format("%.2f", priceItem.carPrice));
                }

                if (isSelected) {
                    holder.rlDay.setBackgroundResource(R.drawable.label_green);
                    holder.tvDay.setTextColor(Color.WHITE);
                    holder.tvTop.setTextColor(Color.WHITE);
                    holder.tvBottom.setTextColor(Color.WHITE);
                } else {
                    holder.rlDay.setBackgroundResource(R.drawable.white_radius);
                    holder.tvDay.setTextColor(Color.parseColor("#666666"));
                    holder.tvTop.setTextColor(Color.parseColor("#F36040"));
                    holder.tvBottom.setTextColor(Color.parseColor("#666666"));
                }
            }
        }else{
            holder.rlDay.setBackgroundResource(R.drawable.white_radius);
            holder.tvDay.setTextColor(Color.parseColor("#CFCFCF"));
            holder.tvTop.setVisibility(View.INVISIBLE);
            holder.tvBottom.setVisibility(View.INVISIBLE);
            show = false;
        }
        return show;
    }

    /**
     * Returns the first entry whose priceDate contains dateStr, or null. This is a linear scan on
     * each call, and each priced cell runs it twice: once in getView and once in setIsSelected.
     */
    private PVpriceVo getPrice(String dateStr){
        PVpriceVo priceItem = null;
        for (int i = 0; i < priceList.size(); i++) {
            if (priceList.get(i).priceDate.contains(dateStr)) {
                priceItem = priceList.get(i);
                break;
            }
        }

        return priceItem;
    }

    private class ViewHolder {
        private TextView tvDay;
        private TextView tvTop;
        private TextView tvBottom;
        private RelativeLayout rlDay;
    }
}
