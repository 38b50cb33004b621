/*
 * Adapts a list of team groups for an adapter view, one row each with the group's picture, name
 * and member count. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.pelvobex.tribe.weekend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.GroupList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 组队 Adapter（组队列表页）：each team group with its picture, name and member count; the grid's item click joins it.
 */
public class GroupAdapter extends BaseAdapter {
    Context mContext;
    List<GroupList.GroupVo> mData;

    public GroupAdapter(Context mContext, List<GroupList.GroupVo> mData) {
        this.mContext = mContext;
        // The list is held by reference, so the owner's changes appear after notifyDataSetChanged.
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not group ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_weekend_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupList.GroupVo item = mData.get(position);
        // Universal Image Loader loads the picture asynchronously into the recycled ImageView.
        ImageLoader.getInstance().displayImage(item.image, holder.image);
        holder.name.setText(item.groupName);
        // The count gets the 人 suffix, so a userCount of 12 shows as 12人.
        holder.count.setText(item.userCount + "人");
        return convertView;
    }

    /**
     * Looks up the three views once per inflated row, so rebinds skip findViewById.
     */
    class ViewHolder {
        ImageView image;
        TextView name;
        TextView count;

        ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.iv_group_img);
            name = (TextView) view.findViewById(R.id.tv_group_title);
            count = (TextView) view.findViewById(R.id.tv_group_num);
        }
    }
}
