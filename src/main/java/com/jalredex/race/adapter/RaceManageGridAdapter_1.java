/*
 * Fills a grid of group members, one cell per RaceMemberInfo.GroupMembers entry, with a portrait,
 * a display name and an optional label tag. The label shows the role for 族长 and 长老 entries.
 * Otherwise it shows the member grade once setShowMemberLevelName(true) has been called, and in
 * other cases it is hidden. Tapping the portrait opens that member's info through
 * AiyouUtils.openMeInfo. Cells are recycled through a ViewHolder kept in the view tag, and each
 * branch sets the label's visibility again so no stale tag remains.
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
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.race.bean.RaceMemberInfo;

import java.util.ArrayList;

import org.xutils.x;

public class RaceManageGridAdapter_1 extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<RaceMemberInfo.GroupMembers> mListPeople;
    /**
     * Off by default. When on, members without a role show a grade tag. It is read only in
     * getView, so a change appears once cells are redrawn.
     */
    private boolean isShowMemberLevelName;

    public RaceManageGridAdapter_1(Activity activity, ArrayList<RaceMemberInfo.GroupMembers> listPeople) {
        mActivity = activity;
        mListPeople = listPeople;
    }

    public void setShowMemberLevelName(boolean showMemberLevelName) {
        isShowMemberLevelName = showMemberLevelName;
    }

    public boolean isShowMemberLevelName() {
        return isShowMemberLevelName;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list without this check.
        return mListPeople == null ? 0 : mListPeople.size();
    }

    @Override
    public Object getItem(int position) {
        return mListPeople.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.activity_race_member_manage_item_1, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final RaceMemberInfo.GroupMembers members = mListPeople.get(position);

        x.image().bind(holder.vIco, members.portraitUri, Utils.getXimageOption_30());
        // The shown name is what AiyouUtils.getRemarkName returns for the user id, given the name
        // AiyouUtils.setName builds from the group nickname and tag.
        holder.vName.setText(AiyouUtils.getRemarkName(members.userId, AiyouUtils.setName(members.groupNickName, members.tag)));
        // Role comes first: a 族长 or 长老 gets the role tag even when grade display is on.
        if (TextUtils.equals(members.groupRoles, "族长") || TextUtils.equals(members.groupRoles, "长老")) {
            holder.vLabel.setText(members.groupRoles);
            holder.vLabel.setVisibility(View.VISIBLE);
            if (TextUtils.equals(members.groupRoles, "族长"))
                holder.vLabel.setBackgroundResource(R.drawable.zq_tags_zuzhang);
            else if (TextUtils.equals(members.groupRoles, "长老"))
                holder.vLabel.setBackgroundResource(R.drawable.zq_tags_zhanglao);
        } else if (isShowMemberLevelName) {
            // A null or empty grade name hides the label even when grade display is on.
            if (!TextUtils.isEmpty(members.memberGradeName)) {
                holder.vLabel.setVisibility(View.VISIBLE);
                holder.vLabel.setText(members.memberGradeName);
                // Grade values 1 to 6 each select their own tag background; for example, value 4
                // selects zq_tags_huoyue.
                switch (members.memberGradeValue) {
                    case 1:
                        holder.vLabel.setBackgroundResource(R.drawable.zq_tags_qianshui);
                        break;
                    case 2:
                        holder.vLabel.setBackgroundResource(R.drawable.zq_tags_maopao);
                        break;
                    case 3:
                        holder.vLabel.setBackgroundResource(R.drawable.zq_tags_tucao);
                        break;
                    case 4:
                        holder.vLabel.setBackgroundResource(R.drawable.zq_tags_huoyue);
                        break;
                    case 5:
                        holder.vLabel.setBackgroundResource(R.drawable.zq_tags_laodao);
                        break;
                    case 6:
                        holder.vLabel.setBackgroundResource(R.drawable.zq_tags_chuanshuo);
                        break;
                    // Any grade outside 1 to 6 hides the label, even though its text was set just
                    // above.
                    default:
                        holder.vLabel.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.vLabel.setVisibility(View.GONE);
            }
        } else {
            // Reached when there is no role and grade display is off.
            holder.vLabel.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a tap uses the member at the current position,
        // not one from the cell's earlier use.
        holder.vIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AiyouUtils.openMeInfo(mActivity, members.userId);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.race_manage_item1_ico) ImageView vIco;
        @BindView(R.id.race_manage_item1_label) TextView vLabel;
        @BindView(R.id.race_manage_item1_name) TextView vName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
