/*
 * Feeds TravelerSearchData entries to an adapter view, one traveler_search_item row each. Rows are
 * recycled: a new one is inflated and given a ViewHolder through setTag, and a reused one returns
 * its holder from getTag. Each bind loads the image with xUtils, writes the read count as text,
 * shortens the update time to ten characters, sets the title, and shows a marker view until the
 * update is more than a week old.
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

// 另一个界面的适配器
public class TravelerSearchAdapter2 extends BaseAdapter{
    private ArrayList<TravelerSearchInfo.TravelerSearchData> mDataList;
    private Activity mActivity;

    public TravelerSearchAdapter2(Activity activity, ArrayList<TravelerSearchInfo.TravelerSearchData> dataList) {
        mActivity = activity;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // Null counts as zero rows, so getView is never asked for a row while the list is null.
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
            // Overwrites updateTime in the shared data object; since the shortened value is at
            // most ten characters long, rebinding the same item leaves it unchanged.
            info.updateTime = info.updateTime.substring(0, 10);
        }
        holder.date.setText(info.updateTime);

        // 摘要
        holder.text.setText(info.title);

        // 新图片,一周内显示
        long simpleDate = Utils.getSimpleDateToLong2(info.updateTime);
        long sysLongTime = System.currentTimeMillis();
        // Age in milliseconds, taking the value Utils.getSimpleDateToLong2 returns for the
        // shortened date as the reference point.
        long longTime = sysLongTime - simpleDate;
        long time = 1000 * 60 * 60 * 24 * 7;
        // An age of 8 days is 691,200,000 ms; minus 604,800,000 that is positive, so the marker is
        // GONE. An age of 6 days gives a negative difference and keeps it VISIBLE.
        boolean isOlderThanWeek = longTime - time > 0;
        holder.newImage.setVisibility(isOlderThanWeek ? View.GONE : View.VISIBLE);

        return convertView;
    }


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
