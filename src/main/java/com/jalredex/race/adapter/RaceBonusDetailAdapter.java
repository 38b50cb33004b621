/*
 * Feeds a ListView with the people who received a packet, one row per PacketReceiveVos, showing
 * avatar, name, receive time, amount and a best-luck marker. Rows are reused through the view's
 * tag, and ButterKnife fills the holder's fields when a new row is inflated. The owning
 * RaceBonusDetail activity supplies both the context and the isEggType flag that decides how
 * amounts are written.
 */
package com.jalredex.race.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.activity.RaceBonusDetail;
import com.jalredex.race.bean.RaceBonusDetailInfo;

import java.util.ArrayList;

import org.xutils.x;

public class RaceBonusDetailAdapter extends BaseAdapter {

    private RaceBonusDetail mActivity;
    private ArrayList<RaceBonusDetailInfo.PacketReceiveVos> mDataList;

    public RaceBonusDetailAdapter(RaceBonusDetail mActivity, ArrayList<RaceBonusDetailInfo.PacketReceiveVos> mDataList) {
        this.mActivity = mActivity;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a freshly inflated row gets a new holder; a recycled row gets its holder back from
        // the tag set here.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.activity_race_bonus_detail_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RaceBonusDetailInfo.PacketReceiveVos p = mDataList.get(i);

        //头像
        x.image().bind(viewHolder.vImage, p.portraitUri, Utils.getXimageOption_80());
        //用户名
        viewHolder.vSex.setVisibility(View.GONE);
        viewHolder.vName.setText(AiyouUtils.getRemarkName("" + p.receiverId, p.groupNickName));
        //红包金额 和显示
        viewHolder.vTime.setText(Utils.setText(p.receiveTime));
        // In egg mode the amount is cast to int, so 3.0 shows as 3 followed by the egg label;
        // otherwise the amount keeps its decimal form and gets the yuan suffix.
        viewHolder.vMoney.setText(mActivity.isEggType ? (int) p.packetAmount + "个金蛋" : Utils.setText(p.packetAmount + "元"));
        //最佳抢手 是否显示
        viewHolder.vBest1.setVisibility(p.isBestLuck == 1 ? View.VISIBLE : View.INVISIBLE);
        viewHolder.vBest2.setVisibility(p.isBestLuck == 1 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.race_bonus_detail_item_image) ImageView vImage;
        @BindView(R.id.race_bonus_detail_item_sex) ImageView vSex;
        @BindView(R.id.race_bonus_detail_item_name) TextView vName;
        @BindView(R.id.race_bonus_detail_item_time) TextView vTime;
        @BindView(R.id.race_bonus_detail_item_money) TextView vMoney;
        @BindView(R.id.race_bonus_detail_item_best_2) TextView vBest2;
        @BindView(R.id.race_bonus_detail_item_best_1) ImageView vBest1;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
