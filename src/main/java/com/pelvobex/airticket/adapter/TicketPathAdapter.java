/*
 * Feeds a list of saved routes in which the first and last list positions render as heading rows
 * and every position between them renders a "start-end" city pair. Heading rows are bare TextViews
 * built by TitleHolder, and content rows are inflated from a layout. getItemViewType picks the
 * kind, and getViewTypeCount lets the list hand back only a recycled view of the same kind, so
 * each getTag cast matches. The data entries at the first and last position are never read.
 */
package com.pelvobex.airticket.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.airticket.R;
import com.pelvobex.airticket.bean.TableHistory;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

public class TicketPathAdapter extends BaseAdapter {

    /**
     * Context used both to inflate content rows and to build heading TextViews.
     */
    public Activity mActivity;
    private ArrayList<TableHistory> mTableHistorys;

    public TicketPathAdapter(Activity activity, ArrayList<TableHistory> tableHistorys) {
        mActivity = activity;
        mTableHistorys = tableHistorys;
    }

    @Override
    public int getCount() {
        return mTableHistorys.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must agree with getItemViewType, which returns only 0 and 1.
        return 2;
    }

    // First and last rows are title rows, the rest are history entries
    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == mTableHistorys.size() - 1)
            return 0;
        else
            return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                TitleHolder titleHolder;
                if (convertView == null) {
                    // The constructor ignores its null argument and builds its own TextView, which
                    // then becomes the row view.
                    titleHolder = new TitleHolder(convertView);
                    convertView = titleHolder.title;
                    convertView.setTag(titleHolder);
                } else {
                    titleHolder = (TitleHolder) convertView.getTag();
                }
                // Position 0 gets the first label and the last position gets the second. With a
                // single entry, position 0 is both first and last, so it shows the first label.
                titleHolder.title.setText(position == 0 ? "历史记录" : "删除记录");
                break;
            case 1:
                ContentHolder contentHolder;
                if (convertView == null) {
                    convertView = View.inflate(mActivity, R.layout.choose_path_item, null);
                    contentHolder = new ContentHolder(convertView);
                    convertView.setTag(contentHolder);
                } else {
                    contentHolder = (ContentHolder) convertView.getTag();
                }
                TableHistory table = mTableHistorys.get(position);
                // Odd positions fill the right column and even ones the left, so position 1 goes
                // right and position 2 goes left. The other column is blanked so that a recycled
                // row drops its earlier text.
                if (position % 2 == 1) {
                    contentHolder.right.setText(table.getCityNameStart() + "-" + table.getCityNameEnd());
                    contentHolder.left.setText("");
                } else {
                    contentHolder.left.setText(table.getCityNameStart() + "-" + table.getCityNameEnd());
                    contentHolder.right.setText("");
                }
                break;
        }
        return convertView;
    }

    private static class ContentHolder {
        TextView right, left;

        public ContentHolder(View convertView) {
            right = (TextView) convertView.findViewById(R.id.choose_path_item_right);
            left = (TextView) convertView.findViewById(R.id.choose_path_item_left);
        }
    }

    /**
     * Not static, because the TextView initializer needs the outer mActivity.
     */
    private class TitleHolder {
        TextView title = new TextView(mActivity);

        public TitleHolder(View convertView) {
            title.setTextColor(ContextCompat.getColor(mActivity, R.color.gray));
            // One value sets all four paddings and, halved with int division, the text size: a
            // value of 25 gives size 12.
            int padding = (int) Utils.dip2Dimension(10, mActivity);
            title.setPadding(padding, padding, padding, padding);
            title.setTextSize(padding / 2);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
        }

    }

}
