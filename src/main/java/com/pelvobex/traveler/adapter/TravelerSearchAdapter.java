/*
 * Turns TravelerSearchData entries into rows of the traveler_search_item layout. getView either
 * inflates a row and tags it with a ViewHolder or takes the holder back from a recycled row. It
 * then fills in the picture through xUtils, the read count, the trimmed date and the title, and
 * shows or hides a marker view depending on the date's age. The list passed to the constructor is
 * held by reference, not copied.
 */
package com.pelvobex.traveler.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.bean.TravelerSearchInfo;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class TravelerSearchAdapter extends BaseAdapter{
    private ArrayList<TravelerSearchInfo.TravelerSearchData> mDataList;
    private Activity mActivity;

    public TravelerSearchAdapter(Activity activity, ArrayList<TravelerSearchInfo.TravelerSearchData> dataList) {
        mActivity = activity;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list reads as empty; getItem and getView index the list directly and rely on it
        // being non-null whenever the count is positive.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler_search_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TravelerSearchInfo.TravelerSearchData info = mDataList.get(position);

        // 初始化图片
        x.image().bind(holder.image, info.imgUrl);

        // 浏览数量
        holder.seecount.setText(""+info.readCount);

        // 更新时间，只保留日期部分，如 yyyy-MM-dd
        if(info.updateTime != null && info.updateTime.length() > 10) {
            // The cut is written back into the data object, so a later bind finds at most ten
            // characters and skips this branch; a value shaped like yyyy-MM-dd HH:mm:ss becomes
            // yyyy-MM-dd.
            info.updateTime = info.updateTime.substring(0, 10);
        }
        holder.date.setText(info.updateTime);

        // 摘要
        holder.text.setText(info.title);

        // 新图片,一周内显示
        long simpleDate = Utils.getSimpleDateToLong2(info.updateTime);
        long sysLongTime = System.currentTimeMillis();
        long longTime = sysLongTime - simpleDate;
        // 1000*60*60*24*7 = 604,800,000 ms, which is seven days and small enough to be computed in
        // int.
        long time = 1000 * 60 * 60 * 24 * 7;
        // The marker hides only when the age is strictly more than seven days; an age of exactly
        // 604,800,000 ms, or a negative age from a future date, keeps it visible.
        boolean isOlderThanWeek = longTime - time > 0;
        holder.newImage.setVisibility(isOlderThanWeek ? View.GONE : View.VISIBLE);

        return convertView;
    }


    /**
     * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
     */
    private static class ViewHolder {

        private View newImage;
        private ImageView image;
        private TextView seecount;
        private TextView text;
        private TextView date;

        public ViewHolder(View view) {
            newImage = view.findViewById(R.id.traveler_piazza_recyclerview_list_new);
            image = (ImageView) view.findViewById(R.id.traveler_piazza_recyclerview_list_image);
            seecount = (TextView) view.findViewById(R.id.traveler_piazza_recyclerview_list_seecount);
            date = (TextView) view.findViewById(R.id.traveler_piazza_recyclerview_list_date);
            text = (TextView) view.findViewById(R.id.traveler_piazza_recyclerview_list_text);
        }
    }


}
