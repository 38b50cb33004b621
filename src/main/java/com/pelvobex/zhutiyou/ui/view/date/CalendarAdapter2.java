/*
 * Builds the 42 day labels once in the constructor and draws every cell from them. The constructor
 * works out the shown month and indexes the price list by its yyyy-MM-dd prefix, then fillDays
 * lays out the labels and finds today's cell. getView creates a fresh cell, greys days outside the
 * month or before today, and looks up a price only for days of the shown month.
 */
package com.pelvobex.zhutiyou.ui.view.date;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalredex.percent.PercentLinearLayout;
import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.net.response.PriceDateResponse;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个月的日历格子（6 行 × 7 列，周日起）：前后补上月、下月的日子。月份是 (year_c, month_c) 往后 jumpYear 年
 * jumpMonth 个月。有价格版本时，本月每天的格子显示当天价格和余位，售完的写 "售完"。
 * 格子的日期文字是 "日.类型"（类型 0 上月、1 本月、2 下月），getDateByClickItem 取回
 */
public class CalendarAdapter2 extends BaseAdapter {
    /** 今天所在的格子；它之前的格子是过去的日子（今天不在本月时：本月已过为 42，未到为 -1） */
    public int currentFlag = -1;

    private Context context;
    private Resources res;
    private final String[] dayNumber = new String[42];
    private int showYear;
    private int showMonth;
    /**
     * startPosition and endPosition bound the shown month's cells, both inclusive.
     */
    private int startPosition;
    private int endPosition;
    /**
     * Keyed by the first ten characters of priceDate, which must match the zero-padded key getView
     * builds; a later entry with the same date replaces an earlier one.
     */
    private final Map<String, PriceDateResponse.DataBean.PriceVersionVoListBean.PriceVoListBean> prices = new HashMap<>();

    public CalendarAdapter2(PriceDateResponse.DataBean.PriceVersionVoListBean priceVersion, Context context, Resources res,
                            int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
        this.context = context;
        this.res = res;
        Calendar c = Calendar.getInstance();
        // clear resets the time fields so only the date set next counts. add then rolls over
        // years, so month 11 with jumpMonth 3 shows February of the next year.
        c.clear();
        c.set(year_c + jumpYear, month_c - 1, 1);
        c.add(Calendar.MONTH, jumpMonth);
        showYear = c.get(Calendar.YEAR);
        showMonth = c.get(Calendar.MONTH) + 1;
        if (priceVersion != null && priceVersion.getPriceVoList() != null) {
            List<PriceDateResponse.DataBean.PriceVersionVoListBean.PriceVoListBean> list = priceVersion.getPriceVoList();
            for (PriceDateResponse.DataBean.PriceVersionVoListBean.PriceVoListBean p : list) {
                // Shorter or missing dates are skipped rather than failing in substring.
                if (p.getPriceDate() != null && p.getPriceDate().length() >= 10) {
                    prices.put(p.getPriceDate().substring(0, 10), p);
                }
            }
        }
        fillDays(c);
    }

    private void fillDays(Calendar first) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so this is the count of leading cells taken
        // from the previous month.
        int firstWeek = first.get(Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar prev = (Calendar) first.clone();
        prev.add(Calendar.MONTH, -1);
        int prevDays = prev.getActualMaximum(Calendar.DAY_OF_MONTH);
        startPosition = firstWeek;
        endPosition = firstWeek + days - 1;
        for (int i = 0; i < 42; i++) {
            if (i < startPosition) {
                // Counts back from the previous month's last day: with 3 leading cells and a
                // 30-day previous month, cells 0 to 2 read 28, 29 and 30.
                dayNumber[i] = (prevDays - startPosition + i + 1) + ".0";
            } else if (i <= endPosition) {
                dayNumber[i] = (i - startPosition + 1) + ".1";
            } else {
                // For a 30-day month starting on a Wednesday, endPosition is 32 and cells 33 to 41
                // read 1 to 9.
                dayNumber[i] = (i - endPosition) + ".2";
            }
        }
        Calendar today = Calendar.getInstance();
        // Year times 12 plus month orders months across years, so a single comparison tells a
        // past, current or future month.
        int ym = showYear * 12 + showMonth;
        int todayYm = today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH) + 1;
        if (ym == todayYm) {
            currentFlag = startPosition + today.get(Calendar.DAY_OF_MONTH) - 1;
        } else {
            currentFlag = ym < todayYm ? 42 : -1;
        }
    }

    public int getStartPositon() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public String getDateByClickItem(int position) {
        return dayNumber[position];
    }

    public String getShowYear() {
        return String.valueOf(showYear);
    }

    public String getShowMonth() {
        return String.valueOf(showMonth);
    }

    @Override
    public int getCount() {
        return dayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        return dayNumber[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PercentLinearLayout cell = new PercentLinearLayout(context);
        cell.setId(R.id.pll_price_date);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        TextView tvDay = new TextView(context);
        tvDay.setId(R.id.popupwindow_calendar_month);
        TextView tvPrice = new TextView(context);
        tvPrice.setId(R.id.tv_date_price);
        TextView tvLastNum = new TextView(context);
        tvLastNum.setId(R.id.tv_date_lastNum);
        cell.addView(tvDay);
        cell.addView(tvPrice);
        cell.addView(tvLastNum);

        String day = dayNumber[position].split("\\.")[0];
        tvDay.setText(day);
        boolean inMonth = position >= startPosition && position <= endPosition;
        // Days before today's cell and all days outside the month are grey. For a past month,
        // currentFlag 42 greys everything; for a future month, -1 greys none of its days.
        tvDay.setTextColor(inMonth && position >= currentFlag ? Color.parseColor("#333333") : Color.parseColor("#cccccc"));
        if (inMonth) {
            String date = String.format("%04d-%02d-%02d", showYear, showMonth, Integer.parseInt(day));
            PriceDateResponse.DataBean.PriceVersionVoListBean.PriceVoListBean p = prices.get(date);
            if (p != null) {
                // With no stock only the price line is filled, with "售完"; a day with no price
                // entry leaves both lines empty.
                if (p.getStock() > 0) {
                    tvPrice.setText("¥" + p.getPrice());
                    tvLastNum.setText("余" + p.getStock());
                } else {
                    tvPrice.setText("售完");
                }
            }
        }
        return cell;
    }
}
