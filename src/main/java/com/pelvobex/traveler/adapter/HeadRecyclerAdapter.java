/*
 * Fills a RecyclerView with a ranked list of TravelerTop10Data entries, one row each, showing a
 * cover image, circular avatar, display name, date, rank label and title. onBindViewHolder reads
 * the entry at the given position and sets click handlers on the cover and the avatar. Tapping the
 * cover opens TravelerDetail with the entry's recId. Tapping the avatar opens the user's profile,
 * but only for a logged-in user. The rank label and the top divider come from the position alone,
 * not from the data.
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
import com.pelvobex.traveler.bean.TravelerTop10Data;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class HeadRecyclerAdapter extends RecyclerView.Adapter<HeadRecyclerAdapter.ViewHolder> {
    private Activity mActivity;

    private ArrayList<TravelerTop10Data> mDateList;

    public HeadRecyclerAdapter(Activity activity, ArrayList<TravelerTop10Data> headList) {
        mActivity = activity;
        mDateList = headList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mActivity,R.layout.traveler_piazza_recyclerview_head_item,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The divider line1 shows only above the first row. Every other position sets it to GONE,
        // so it takes no space.
        holder.line1.setVisibility((position == 0)?View.VISIBLE:View.GONE);

        final TravelerTop10Data ttd = mDateList.get(position);
        // The cover is requested at 300 by 300 through Utils, while the avatar below uses the
        // circular options.
        x.image().bind(holder.image,ttd.imgUrl, Utils.getXimageOptionWidthXHeight(300,300));
        x.image().bind(holder.ico,ttd.picImg, Utils.getXimageOptionCircular());
        // The numeric userId is turned into a string by concatenation and passed to getRemarkName
        // together with the nickname.
        holder.name.setText(AiyouUtils.getRemarkName(""+ttd.userId,ttd.nickname));
        // Keeps only the first ten characters of updateTime. A null value or one of fewer than ten
        // characters clears the date text.
        if (ttd.updateTime != null && ttd.updateTime.length() >= 10){
            holder.date.setText(ttd.updateTime.substring(0,10));
        } else {
            holder.date.setText("");
        }
        // Ranks are one-based: position 0 shows TOP1 and position 9 shows TOP10.
        holder.order.setText("TOP"+(position+1));
        holder.text.setText(ttd.title);

        // ttd is final so that both anonymous listeners capture the entry bound now. A recycled
        // holder is given fresh listeners on its next bind, so it never opens an older entry.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, TravelerDetail.class);
                intent.putExtra("recId", ttd.recId);
                mActivity.startActivity(intent);
            }
        });

        holder.ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //-------查看个人----------
                if(!AiyouUtils.isLogin()) {
                    AiyouUtils.openLogin(mActivity);
                    return;
                }else{
                    AiyouUtils.openMeInfo(mActivity,""+ttd.userId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // This count reads the list directly, so the list passed to the constructor must not be
        // null.
        return mDateList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ico;
        ImageView image;
        View line1;
        TextView text;
        TextView name;
        TextView order;
        TextView date;

        public ViewHolder(View view) {
            super(view);
            ico = (ImageView) view.findViewById(R.id.traveler_piazza_recyclerview_head_ico);
            image = (ImageView) view.findViewById(R.id.traveler_piazza_recyclerview_head_image);
            line1 = view.findViewById(R.id.traveler_piazza_recyclerview_head_line1);
            text = (TextView) view.findViewById(R.id.traveler_piazza_recyclerview_head_text);
            name = (TextView) view.findViewById(R.id.traveler_piazza_recyclerview_head_name);
            order = (TextView) view.findViewById(R.id.traveler_piazza_recyclerview_head_order);
            date = (TextView) view.findViewById(R.id.traveler_piazza_recyclerview_head_date);
        }
    }
}
