/*
 * Fills a grid of group members, each with an avatar, a display name and a creator badge, followed
 * by mAdd action cells. getCount adds mAdd to the member count, and getView maps the positions
 * past the members to action icons. The creator badge follows mCreatorUserId, which setCreator
 * sets before refreshing the grid.
 */
package com.jalredex.chat.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredex.chat.R;
import com.jalredex.chat.bean.UserInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class GridImageAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<UserInfo> mUserInfos;
    /**
     * Number of action cells after the members. getView draws the first at the member count and a
     * second one after it. For example, 5 members and mAdd 2 put members at 0-4, the first action
     * at 5 and the reduce icon at 6.
     */
    private int mAdd;
    /**
     * When true, the first action cell shows the reduce icon instead of the add icon.
     */
    private boolean isHuZhu;

    public String mCreatorUserId;

    public GridImageAdapter(Activity activity, ArrayList<UserInfo> infos, int add, boolean isHuZhu) {
        mActivity = activity;
        mUserInfos = infos;
        this.mAdd = add;
        this.isHuZhu = isHuZhu;
        LogUtils.d("getCount:" + getCount());
    }

    /**
     * Changes the count only; the grid updates once the caller calls notifyDataSetChanged.
     */
    public void setAddBtn(int add) {
        this.mAdd = add;
    }

    @Override
    public int getCount() {
        return mUserInfos.size() + mAdd;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.chat_grid_image_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position < mUserInfos.size()) {
            UserInfo u = mUserInfos.get(position);
            // The display name comes from AiyouUtils.getRemarkName, given the member's id and
            // nickname.
            String remarkName = AiyouUtils.getRemarkName(u.userId, u.nickName);
            holder.name.setText(remarkName);
            holder.name.setVisibility(View.VISIBLE);

            String portraitUri = mUserInfos.get(position).portraitUri;
            LogUtils.d("portraitUri:" + portraitUri);
            // Only URLs starting with "http" are loaded; anything else, including null, shows the
            // default avatar.
            if (portraitUri != null && portraitUri.startsWith("http")) {
                x.image().bind(holder.ico, portraitUri, Utils.getXimageOption());
            } else {
                holder.ico.setImageResource(R.mipmap.chat_default_ico);
            }
            UserInfo ui = mUserInfos.get(position);
            // TextUtils.equals treats two nulls as equal, so a member with a null id gets the
            // badge while no creator is set.
            boolean equals = TextUtils.equals(mCreatorUserId, ui.userId);
            holder.creator.setVisibility(equals ? View.VISIBLE : View.GONE);
        } else if (position == mUserInfos.size()) {
            // Action cells hide the name and badge, since a recycled view may still hold a
            // member's.
            if (isHuZhu) {
                holder.ico.setImageResource(R.mipmap.aiyou_chat_info_low);
            } else {
                holder.ico.setImageResource(R.mipmap.aiyou_chat_info_add);
            }
            holder.creator.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
        } else if (position == mUserInfos.size() + 1) {
            holder.name.setVisibility(View.GONE);
            holder.creator.setVisibility(View.GONE);
            holder.ico.setImageResource(R.mipmap.aiyou_chat_info_low);
        }

        return convertView;
    }

    public void setCreator(String userId) {
        mCreatorUserId = userId;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        ImageView ico;
        TextView name;
        TextView creator;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.group_grid_item_name);
            creator = (TextView) view.findViewById(R.id.group_grid_item_creator);
            ico = (ImageView) view.findViewById(R.id.group_grid_item_ico);
        }
    }

}
