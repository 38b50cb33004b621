/*
 * Binds a RecyclerView list of reward records. Each row shows the giver's round avatar, remark or
 * nick name, sex icon and the amount given, and only the first row shows the iv_no_one marker.
 * Tapping the avatar opens that user's profile.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.Traveler2ProfitItem;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.x;

public class RewardListAdapter extends RecyclerView.Adapter<RewardListAdapter.RewardViewHolder> {

    private Activity mContext;
    private List<Traveler2ProfitItem.Data.DetailList> mData;

    public  RewardListAdapter(Activity context, List<Traveler2ProfitItem.Data.DetailList> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RewardViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(RewardViewHolder holder, int position) {
        final Traveler2ProfitItem.Data.DetailList item = mData.get(position);

        //判断是否是第一个
        if (position == 0) {
            holder.iv_no_one.setVisibility(View.VISIBLE);
        } else {
            holder.iv_no_one.setVisibility(View.GONE);
        }

        //头像
        x.image().bind(holder.mIvHead, item.picImg, Utils.getXimageOptionCircular());
        //姓名
        holder.mTvName.setText(AiyouUtils.getRemarkName(item.userId + "", item.nickname));

        //性别
        holder.mIvSex.setImageResource(item.sex.equals("MALE") ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);
        StringBuffer sb = new StringBuffer();
        // Egg rewards are shown as a whole count, so the (int) cast drops any fraction, while cash
        // shows payMoney as it is. Any other unit leaves the text empty, which also clears text
        // left over from a recycled row.
        if ("eggs".equals(item.payUnit)) {
            //金蛋
            int eggCount = (int) (item.payMoney);
            sb.append("赏" + eggCount + "金蛋");
        } else if ("cash".equals(item.payUnit)) {
            sb.append("赏" + item.payMoney + "元");
        }
        holder.mTvEggCount.setText(sb.toString());

        //跳转
        holder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AiyouUtils.openMeInfo(mContext, item.userId + "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class RewardViewHolder extends RecyclerView.ViewHolder {
        View iv_no_one;
        protected TextView tvMargin;
        protected ImageView mIvHead;
        protected ImageView mIvSex;
        protected TextView mTvName;
        protected TextView mTvEggCount;


        public RewardViewHolder(View itemView) {
            super(itemView);
            // Looked up without a cast because only its visibility is used.
            iv_no_one=itemView.findViewById(R.id.iv_no_one);
            tvMargin = (TextView) itemView.findViewById(R.id.tv_margin);
            mIvHead = (ImageView) itemView.findViewById(R.id.iv_head);
            mIvSex = (ImageView) itemView.findViewById(R.id.iv_sex);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvEggCount = (TextView) itemView.findViewById(R.id.tv_egg_count);
        }
    }
}
