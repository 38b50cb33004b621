/*
 * Builds one summary row for each fee in a list of DataList entries, showing its name, price,
 * deadline, state and creation time. getView reuses a row's holder through the view tag and fills
 * every field from the entry's groupFeeVo, or blanks them all when that is null. The state icon is
 * chosen by comparing the state name text.
 */
package com.jalredex.race.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalredex.chat.R;
import com.jalredex.race.bean.RaceOutlayGenearchInfo;

import java.util.ArrayList;

public class RaceOutlayGenearchAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<RaceOutlayGenearchInfo.DataList> mDataList;

    public RaceOutlayGenearchAdapter(Activity activity, ArrayList<RaceOutlayGenearchInfo.DataList> list) {
        mActivity = activity;
        mDataList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a position.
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
        ViewHolder holder;
        // Only a fresh row is inflated and tagged with a holder; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.activity_race_outlay_genearch_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RaceOutlayGenearchInfo.DataList dataList = mDataList.get(position);
        // With a null groupFeeVo the texts and icon are cleared, so a recycled row shows nothing of the
        // entry it last showed.
        if (dataList.groupFeeVo != null) {
            holder.vTitle.setText(dataList.groupFeeVo.feeName);
            // isAll equal to 1 shows "全体成员" (all members); any other value leaves the text empty.
            holder.vPeople.setText(dataList.groupFeeVo.isAll == 1 ? "全体成员" : "");
            // The fee is joined with the "元/人" (yuan per person) suffix as is, so a fee of 20
            // reads "20元/人".
            holder.vPrice.setText(dataList.groupFeeVo.fee + "元/人");
            holder.vTimeLimit.setText(dataList.groupFeeVo.expireTime);
            // Only the exact state name "收款中" (collecting) gets the second icon; every other name,
            // null included, gets the first.
            if (TextUtils.equals(dataList.groupFeeVo.feeStatusName, "收款中")) {
                holder.vStateLabel.setImageResource(R.mipmap.race_group_fee_state_2);
            } else {
                holder.vStateLabel.setImageResource(R.mipmap.race_group_fee_state_1);
            }
            holder.vState.setText(dataList.groupFeeVo.feeStatusName);
            // The creation time follows the "发起于" (started at) prefix, for example "发起于" plus the
            // createTime text.
            holder.vTime.setText("发起于" + dataList.groupFeeVo.createTime);
        } else {
            holder.vTitle.setText("");
            holder.vPeople.setText("");
            holder.vPrice.setText("");
            holder.vTimeLimit.setText("");
            holder.vStateLabel.setImageDrawable(null);
            holder.vState.setText("");
            holder.vTime.setText("");
        }
        return convertView;
    }

    /**
     * Holds one row's views, filled by ButterKnife.bind from the id in each field's annotation.
     */
    static class ViewHolder {
        @BindView(R.id.race_outlay_genearch_item_title)
        TextView vTitle;
        @BindView(R.id.race_outlay_genearch_item_image)
        ImageView vImage;
        @BindView(R.id.race_outlay_genearch_item_label)
        ImageView vStateLabel;
        @BindView(R.id.race_outlay_genearch_item_people)
        TextView vPeople;
        @BindView(R.id.race_outlay_genearch_item_price)
        TextView vPrice;
        @BindView(R.id.race_outlay_genearch_item_time_limit)
        TextView vTimeLimit;
        @BindView(R.id.race_outlay_genearch_item_state)
        TextView vState;
        @BindView(R.id.race_outlay_genearch_item_time)
        TextView vTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
