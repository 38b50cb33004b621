/*
 * Builds the rows of a fee's member list, each marked as paid, refunded or not paid, from a list
 * of Members handed over by the RaceOutlayDetail activity. getView reuses a row's holder through
 * the view tag and then fills it in. setTitleLayout adds a section header and setFoot adds a
 * toggle or divider, both driven by fields on the entry. The toggle and the collect button call
 * back into the activity, and the collect button also reads activity state (mInfo, mGroupFeeId,
 * mData) each time a row is bound or clicked.
 */
package com.jalredex.race.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalredex.chat.R;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;
import com.jalredex.race.activity.RaceOutlayCollection;
import com.jalredex.race.activity.RaceOutlayDetail;
import com.jalredex.race.bean.RaceOutlayDetailInfo;

import java.util.ArrayList;

import org.xutils.x;

/**
 * 收费明细列表
 */

public class RaceOutlayDetailAdapter extends BaseAdapter {

    private RaceOutlayDetail mActivity;
    private ArrayList<RaceOutlayDetailInfo.Members> mDataList;
    /**
     * Six percent of the screen width, truncated; on a 1080 px wide screen that is 64 (64.8). It
     * is used as the left margin of the title line on rows without a header.
     */
    private int mWidth6;

    public RaceOutlayDetailAdapter(RaceOutlayDetail activity, ArrayList<RaceOutlayDetailInfo.Members> list) {
        mActivity = activity;
        mDataList = list;
        mWidth6 = (int) (Utils.getScreenWidth(activity) * 0.06f);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never asks getItem or getView for a
        // position.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and given a holder; a recycled row gets its holder back
        // from its tag.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.activity_race_outlay_detail_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners below can capture this entry.
        final RaceOutlayDetailInfo.Members members = mDataList.get(position);
        setTitleLayout(holder, members);
        x.image().bind(holder.vIco, members.portraitUri, Utils.getXimageOption_80());
        // Each bind sets a new listener that replaces the old one, so a recycled row opens the
        // profile of the entry it shows now.
        holder.vIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openMeInfo(mActivity, "" + members.userId);
            }
        });
        holder.vName.setText(AiyouUtils.getRemarkName("" + members.userId, members.groupNickName));
        setFoot(holder, members);
        // Type 1 shows the pay time, 2 shows the refund reason and time, and any other value
        // counts as not paid. Every branch sets both views because a recycled row may carry the
        // previous entry's visibility. INVISIBLE keeps the reason's space, while GONE removes the
        // time entirely.
        if (members.type == 1) {//已支付
            holder.vTime.setVisibility(View.VISIBLE);
            holder.vSay.setVisibility(View.INVISIBLE);
            holder.vTime.setText(Utils.setText(members.payTime));
        } else if (members.type == 2) {//已退款
            holder.vSay.setVisibility(View.VISIBLE);
            holder.vSay.setText(Utils.setText(members.refundReason));
            holder.vTime.setVisibility(View.VISIBLE);
            holder.vTime.setText(Utils.setText(members.refundTime));
        } else {//未支付
            holder.vSay.setVisibility(View.INVISIBLE);
            holder.vTime.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * seeMore 1 shows "查看更多 ∨" (expand) and 2 shows "收起 ∧" (collapse), both with the foot line
     * hidden. 5 shows only the foot line, and any other value hides both.
     */
    private void setFoot(ViewHolder holder, final RaceOutlayDetailInfo.Members members) {
        if (members.seeMore == 1 || members.seeMore == 2) {
            holder.vFootLine.setVisibility(View.GONE);
            holder.vSeemore.setVisibility(View.VISIBLE);
            holder.vSeemore.setText(members.seeMore == 1 ? "查看更多 ∨" : "收起 ∧");
            holder.vSeemore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click decides by the text shown at that moment, not by seeMore.
                    String seemore = holder.vSeemore.getText().toString();
                    if (seemore != null && seemore.startsWith("查看更多")) {
                        // Exactly one flag is true, chosen by the entry's type: refunded (2),
                        // unpaid (0) or paid (1). Any other type passes all false, which is the
                        // same as collapsing.
                        mActivity.setList(members.type == 2, members.type == 0, members.type == 1);
                    } else {
                        //收起
                        mActivity.setList(false, false, false);
                    }
                }
            });
        } else if (members.seeMore == 5) {
            holder.vFootLine.setVisibility(View.VISIBLE);//有条line
            holder.vSeemore.setVisibility(View.GONE);
        } else {
            holder.vFootLine.setVisibility(View.GONE);//无条line
            holder.vSeemore.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty title starts a new section. The header is shown and the title line has no
     * indent. Without a title the header is hidden and the line is indented by mWidth6.
     */
    private void setTitleLayout(ViewHolder holder, RaceOutlayDetailInfo.Members members) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.vTitleLine.getLayoutParams();
        if (!TextUtils.isEmpty(members.title)) {
            holder.vTitle.setText(Utils.setText(members.title));
            holder.vTitleLayout.setVisibility(View.VISIBLE);
            layoutParams.leftMargin = 0;
            // The collect button appears only on a header whose title ends in "未付款" (not paid)
            // while isGetPayAgain holds. Otherwise it is hidden, so a recycled header does not
            // keep it.
            if (members.title.endsWith("未付款") && isGetPayAgain()) {
                holder.vCollection.setVisibility(View.VISIBLE);
                holder.vCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens RaceOutlayCollection, passing the activity's mGroupFeeId as
                        // "groupInfoId" and mData as "bean", both read at click time.
                        Intent intent = new Intent(mActivity, RaceOutlayCollection.class);
                        intent.putExtra("groupInfoId", mActivity.mGroupFeeId);
                        intent.putExtra("bean", mActivity.mData);
                        mActivity.startActivity(intent);
                    }
                });
            } else {
                holder.vCollection.setVisibility(View.GONE);
            }
        } else {
            holder.vTitleLayout.setVisibility(View.GONE);
            layoutParams.leftMargin = mWidth6;
        }
        // The same params object was changed in place, and setting it back lets the new margin
        // take effect.
        holder.vTitleLine.setLayoutParams(layoutParams);
    }

    /**
     * True only when every step of mInfo.data.groupFeeVo is non-null, isComplete is 1 and
     * feeStatus equals "CLOSE". Because it reads the activity on each call, the result can change
     * between binds.
     */
    private boolean isGetPayAgain() {
        return mActivity.mInfo != null && mActivity.mInfo.data != null
                && mActivity.mInfo.data.groupFeeVo != null
                && mActivity.mInfo.data.groupFeeVo.isComplete == 1
                && TextUtils.equals(mActivity.mInfo.data.groupFeeVo.feeStatus, "CLOSE");
    }

    /**
     * Holds one row's views so getView skips repeated id lookups. ButterKnife.bind fills each
     * field from the id in its annotation.
     */
    static class ViewHolder {
        @BindView(R.id.race_outlay_detail_item_title)
        TextView vTitle;
        @BindView(R.id.race_outlay_detail_item_title_line)
        View vTitleLine;
        @BindView(R.id.race_outlay_detail_item_foot_line)
        View vFootLine;
        @BindView(R.id.race_outlay_detail_item_collection)
        TextView vCollection;
        @BindView(R.id.race_outlay_detail_item_title_layout)
        PercentLinearLayout vTitleLayout;
        @BindView(R.id.race_outlay_detail_item_ico)
        ImageView vIco;
        @BindView(R.id.race_outlay_detail_item_name)
        TextView vName;
        @BindView(R.id.race_outlay_detail_item_time)
        TextView vTime;
        @BindView(R.id.race_outlay_detail_item_say)
        TextView vSay;
        @BindView(R.id.race_outlay_detail_item_seemore)
        TextView vSeemore;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
