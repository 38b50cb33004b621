/*
 * Binds a RecyclerView of TravelerArticleList entries, each row showing a cover image, read count,
 * date, title and a badge for recently updated articles. Tapping anywhere on a row's layout opens
 * TravelerDetail with that article's recId. onBindViewHolder derives both the date text and the
 * badge from updateTime, trimming it to its first ten characters before parsing it.
 */
package com.pelvobex.traveler.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler.activity.TravelerDetail;
import com.pelvobex.traveler.bean.TravelerArticleList;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class ListRecyclerAdapter extends RecyclerView.Adapter<ListRecyclerAdapter.ViewHolder>{

    private final Activity mActivity;
    private final ArrayList<TravelerArticleList> mDataList;

    public ListRecyclerAdapter(Activity activity, ArrayList<TravelerArticleList> articleList) {
        mActivity = activity;
        mDataList = articleList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mActivity,R.layout.traveler_piazza_recyclerview_list_item,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the first row shows the line1 divider, and every later row hides it with GONE.
        holder.line1.setVisibility((position == 0)?View.VISIBLE:View.GONE);

        final TravelerArticleList tal = mDataList.get(position);

        holder.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

				Intent intent = new Intent(mActivity, TravelerDetail.class);
				intent.putExtra("recId", tal.recId);
				mActivity.startActivity(intent);
            }
        });

        holder.seecount.setText(""+tal. readCount);
        // The trimmed value is written back into the entry itself, so the list keeps the shortened
        // string and later binds of the same item skip this step. A null value, or one of ten
        // characters or fewer, passes through unchanged.
        if (tal.updateTime != null && tal.updateTime.length() > 10){
            tal.updateTime = tal.updateTime.substring(0,10);
        }
        holder.date.setText(tal.updateTime);
        holder.text.setText(tal.title);

        // The date string, trimmed if it was longer than ten characters, is handed to
        // Utils.getSimpleDateToLong2. Its result is compared with System.currentTimeMillis below.
        long updateDate = Utils.getSimpleDateToLong2(tal.updateTime);

        // 86400*7*1000 is seven days in milliseconds, 604800000, which fits in an int before
        // widening. For an article updated three days ago, now minus updateDate is 259200000, so
        // time_sub is -345600000 and the badge shows. At eight days, time_sub is positive and the
        // badge is hidden.
        long time_sub = System.currentTimeMillis() - updateDate - 86400*7*1000;

        holder.newImage.setVisibility((time_sub<=0)?View.VISIBLE:View.GONE);

        x.image().bind(holder.image,tal.imgUrl);

    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View line1;
        View backLayout;
        View newImage;
        ImageView image;
        TextView seecount;
        TextView date;
        TextView text;

        public ViewHolder(View view) {
            super(view);
            line1 = view.findViewById(R.id.traveler_piazza_recyclerview_list_line1);
            backLayout = view.findViewById(R.id.traveler_piazza_recyclerview_list_layout);
            newImage = view.findViewById(R.id.traveler_piazza_recyclerview_list_new);
            image = (ImageView) view.findViewById(R.id.traveler_piazza_recyclerview_list_image);
            seecount = (TextView) view.findViewById(R.id.traveler_piazza_recyclerview_list_seecount);
            date = (TextView) view.findViewById(R.id.traveler_piazza_recyclerview_list_date);
            text = (TextView) view.findViewById(R.id.traveler_piazza_recyclerview_list_text);
        }
    }
}
