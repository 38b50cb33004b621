/*
 * Drives a row of date cells, each showing a weekday, a day of month and a price from
 * SingleRecycInfo. Selection lives in each item's selected flag. A tap clears every flag, sets the
 * tapped one, repaints the attached cells as unselected and the tapped cell as selected. It then
 * asks TicketSingleActivity to search for that date and writes the date into its mTVDate. Cells
 * bound later take their look from the flag through setSelectedColor.
 */
package com.pelvobex.airticket.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.activity.TicketSingleActivity;
import com.pelvobex.airticket.bean.SingleRecycInfo;

import java.util.ArrayList;

import org.json.JSONException;

public class TicketSingleRecycAdapter extends RecyclerView.Adapter<TicketSingleRecycAdapter.ViewHolder> {

    private TicketSingleActivity mActivity;
    private ArrayList<SingleRecycInfo> mRecycList;
    /**
     * Kept so a tap can reach the attached cells and the layout manager's visible range.
     */
    private RecyclerView mRecycler;

    public TicketSingleRecycAdapter(TicketSingleActivity activity, ArrayList<SingleRecycInfo> recycList, RecyclerView recycler) {
        mActivity = activity;
        mRecycList = recycList;
        mRecycler = recycler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(mActivity, R.layout.airplane_single_recyc_item, null);
        ViewHolder holder = new ViewHolder(inflate);
        // The holder is stored as the tag so the click handler can get it back from a child view.
        inflate.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final SingleRecycInfo singleRecycInfo = mRecycList.get(position);
        // week holds 1 to 7 and becomes 0 to 6, with 0 mapped to the Sunday label. Any index
        // outside 0 to 5 falls through to the last label, so week values of 0 and 8 show the same
        // as 7.
        int week = singleRecycInfo.week - 1;
        final String s;
        if (week == 0)
            s = "日";
        else if (week == 1)
            s = "一";
        else if (week == 2)
            s = "二";
        else if (week == 3)
            s = "三";
        else if (week == 4)
            s = "四";
        else if (week == 5)
            s = "五";
        else
            s = "六";
        holder.weekend.setText(s);
        if (week == 0 || week == 6)
            holder.weekend.setTextColor(ContextCompat.getColor(mActivity, R.color.aiyou_red));
        else
            holder.weekend.setTextColor(ContextCompat.getColor(mActivity, R.color.aiyou_blue));

        holder.day.setText("" + singleRecycInfo.day);
        // A price of exactly 0.0 shows dashes instead of a number.
        if (singleRecycInfo.price == 0.0)
            holder.price.setText("¥ - -");
        else
            holder.price.setText("¥" + singleRecycInfo.price);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps at most one item selected.
                for (int i = 0; i < mRecycList.size(); i++) {
                    mRecycList.get(i).selected = false;
                }
                mRecycList.get(position).selected = true;
                // Requires a LinearLayoutManager. The counter walks from the first to the last
                // visible position, so at most that many children are repainted; for example,
                // first 3 and last 7 allow five. A start of -1 means nothing is visible, so
                // nothing is repainted.
                int firstVisibleItem = ((LinearLayoutManager) mRecycler.getLayoutManager()).findFirstVisibleItemPosition();
                int lastVisibleItem = ((LinearLayoutManager) mRecycler.getLayoutManager()).findLastVisibleItemPosition();
                for (int i = 0; i < mRecycler.getChildCount(); i++) {
                    if (firstVisibleItem == -1 || firstVisibleItem > lastVisibleItem)
                        break;
                    View child = mRecycler.getChildAt(i);
                    ViewHolder tag = (ViewHolder) child.getTag();
                    setSelectedColor(tag, false);
                    firstVisibleItem++;
                }

                // Painted after the loop so the tapped cell ends up highlighted.
                setSelectedColor(holder, true);

                SingleRecycInfo singleRecycInfo = mRecycList.get(position);
                try {
                    // A JSONException is only printed, and the date label below is still updated.
                    mActivity.searchSingleList(singleRecycInfo.year, singleRecycInfo.month, singleRecycInfo.day);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The two ints are added before any string is joined, so a month held as 4 shows
                // 5月.
                mActivity.mTVDate.setText(singleRecycInfo.month + 1 + "月" + singleRecycInfo.day + "日 周" + s);
            }
        });

        // Applied last so a recycled holder shows this item's selection rather than the previous
        // item's.
        setSelectedColor(holder, singleRecycInfo.selected);
    }

    /**
     * Selected cells get the blue drawable and white text. Other cells get a transparent
     * background with a blue weekday, black day and red price.
     */
    public void setSelectedColor(ViewHolder holder, boolean selected) {
        holder.view.setBackgroundResource(selected ? R.drawable.shape_blue_backgroud : R.color.tran);
        int white = ContextCompat.getColor(mActivity, R.color.white);
        int blue = ContextCompat.getColor(mActivity, R.color.blue);
        int black = ContextCompat.getColor(mActivity, R.color.black);
        int red = ContextCompat.getColor(mActivity, R.color.aiyou_red);
        holder.weekend.setTextColor(selected ? white : blue);
        holder.day.setTextColor(selected ? white : black);
        holder.price.setTextColor(selected ? white : red);
    }

    @Override
    public int getItemCount() {
        return mRecycList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView weekend, day, price;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            weekend = (TextView) itemView.findViewById(R.id.airplane_one_recyc_weekend);
            price = (TextView) itemView.findViewById(R.id.airplane_one_recyc_price);
            day = (TextView) itemView.findViewById(R.id.airplane_one_recyc_day_text);
        }
    }
}
