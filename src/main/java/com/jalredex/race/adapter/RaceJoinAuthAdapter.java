/*
 * Shows a list of join applications, one row per RaceApplyAuthList.DataList entry, each with an
 * image, name, status text, apply time and, for failed applications only, a reason. getView either
 * inflates a new row and binds its holder through ButterKnife, or reuses a recycled row and takes
 * the holder stored in its tag. The adapter holds the list reference it was given, so the owner's
 * later changes to that list are shown once the adapter is told the data changed.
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
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.RaceApplyAuthList;

import java.util.ArrayList;

import org.xutils.x;

public class RaceJoinAuthAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<RaceApplyAuthList.DataList> mDataList;

    public RaceJoinAuthAdapter(Activity activity, ArrayList<RaceApplyAuthList.DataList> list) {
        mActivity = activity;
        mDataList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested; getItem and getView index the
        // list without this check.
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
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // With nothing to recycle, inflate a row and keep its holder in the tag, so later reuse of
        // this row skips the view lookups.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.activity_race_join_auth_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        RaceApplyAuthList.DataList info = mDataList.get(position);

        x.image().bind(holder.vImage, info.image, Utils.getXimageOption_80());
        holder.vName.setText(Utils.setText(info.name));
        // PEND shows a waiting text, PASS shows auditMemberRoles followed by an agreed text, and
        // any other status, including null, shows auditMemberRoles followed by a refused text.
        holder.vState.setText(TextUtils.equals("PEND", info.status) ? "等待审核" : TextUtils.equals("PASS", info.status) ? info.auditMemberRoles + "已同意你的加入申请" : info.auditMemberRoles + "拒绝你的加入申请");

        // Only FAIL shows the reason; the else branch hides it, which a recycled row needs because
        // it may still show a reason from an earlier failed entry.
        if (TextUtils.equals("FAIL", info.status)) {
            holder.vReason.setVisibility(View.VISIBLE);
            holder.vReason.setText(Utils.setText(info.failReason));
        } else holder.vReason.setVisibility(View.GONE);
        holder.vTime.setText(Utils.getSimpleDate(info.applyTime));

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.race_join_auth_item_image) ImageView vImage;
        @BindView(R.id.race_join_auth_item_name) TextView vName;
        @BindView(R.id.race_join_auth_item_state) TextView vState;
        @BindView(R.id.race_join_auth_item_time) TextView vTime;
        @BindView(R.id.race_join_auth_item_reason) TextView vReason;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
