/*
 * Shows a group's ranking entries in a list, one row per bean, with rank, score type name, score
 * and rank change. Rows are reused through a ViewHolder kept in the view tag, which finds its
 * views with findViewById. Each bind sets a background that alternates by position and a text
 * color chosen by position: first row, last row or any other row.
 */
package com.jalredex.race.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.race.bean.RaceGroupRankingInfo;

import java.util.ArrayList;

public class RaceRankingDetailAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<RaceGroupRankingInfo.Data.GroupRankingBean> mLists;

    public RaceRankingDetailAdapter(Context context, ArrayList<RaceGroupRankingInfo.Data.GroupRankingBean> lists){
        super();
        this.context = context;
        this.mLists = lists;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a row.
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(context, R.layout.adapter_race_ranking_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Both colors are set on every bind, because a recycled row may still carry the other one.
        if(position%2 == 0){
            holder.prlRoot.setBackgroundColor(0xff242633);//偶数
        }else{
            holder.prlRoot.setBackgroundColor(0xff282a37);//奇数
        }
        RaceGroupRankingInfo.Data.GroupRankingBean bean = mLists.get(position);
        holder.tvRank.setText(String.valueOf(bean.getRanking()));
        holder.tvRankName.setText(bean.getScoreTypeName());
        // Scores of 10000 or more are shown in ten-thousands with one decimal and a "w" suffix, so
        // 12345 becomes "1.2w" while 9999 stays "9999". String.format uses the default locale's
        // decimal separator.
        holder.tvRankScore.setText(bean.getScoreValue()>=10000?String.format("%.1fw",bean.getScoreValue()/10000.0):String.valueOf(bean.getScoreValue()));
        // A null change shows "--", and any other value shows its int value.
        holder.tvRankChange.setText(bean.getRankingChange()==null?"--":String.valueOf(bean.getRankingChange().intValue()));
        //改变字体颜色
        if(position == 0){
            holder.tvRank.setTextColor(0xfffeba3f);
            holder.tvRankName.setTextColor(0xfffeba3f);
            holder.tvRankScore.setTextColor(0xfffeba3f);
            holder.tvRankChange.setTextColor(0xfffeba3f);
        }else if(position == mLists.size()-1){
            holder.tvRank.setTextColor(context.getResources().getColor(R.color.aiyou_gray_race));
            holder.tvRankName.setTextColor(context.getResources().getColor(R.color.aiyou_gray_race));
            holder.tvRankScore.setTextColor(context.getResources().getColor(R.color.aiyou_gray_race));
            holder.tvRankChange.setTextColor(context.getResources().getColor(R.color.aiyou_gray_race));
        }else{
            holder.tvRank.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvRankName.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvRankScore.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvRankChange.setTextColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    static class ViewHolder {
        /**
         * Filled once per inflated row, and getView reads it back from the tag on reuse.
         */
        private View prlRoot;
        private TextView tvRank;
        private TextView tvRankName;
        private TextView tvRankScore;
        private TextView tvRankChange;

        ViewHolder(View view) {
            prlRoot = view.findViewById(R.id.prl_root);
            tvRank = (TextView) view.findViewById(R.id.tv_rank);
            tvRankName = (TextView) view.findViewById(R.id.tv_rank_name);
            tvRankChange = (TextView) view.findViewById(R.id.tv_rank_change);
            tvRankScore = (TextView) view.findViewById(R.id.tv_rank_score);
        }
    }

}
