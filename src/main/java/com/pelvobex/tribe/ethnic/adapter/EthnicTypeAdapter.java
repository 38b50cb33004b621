/*
 * Adapts a list of tribe categories to an adapter view, recycling rows through a ViewHolder stored
 * in each row's tag. Each row shows the category name and an icon looked up from its attrValue. A
 * tap starts EthnicListActivity with that value and name.
 */
package com.pelvobex.tribe.ethnic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.bean.EthnicTypeList;
import com.pelvobex.tribe.ethnic.ui.activity.EthnicListActivity;
import com.pelvobex.tribe.ethnic.utils.TypeIconMatcher;

import java.util.List;

/**
 * Category grid above the tribe list: an icon and a name each; a tap opens the tribes of that
 * category.
 */
public class EthnicTypeAdapter extends BaseAdapter {
    Context mContext;
    List<EthnicTypeList.EthnicTypeVo> mData;

    /**
     * The list is kept by reference, not copied; the caller's changes show after
     * notifyDataSetChanged.
     */
    public EthnicTypeAdapter(Context mContext, List<EthnicTypeList.EthnicTypeVo> mData) {
        this.mContext = mContext;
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
        // Ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_ethnic_type, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row still carries the click listener of the item it showed before, so the
        // listener is set again on every bind with this position's data.
        final EthnicTypeList.EthnicTypeVo data = mData.get(position);
        holder.tv_type.setText(data.attrName);
        holder.iv_type.setImageResource(TypeIconMatcher.match(data.attrValue, false));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EthnicListActivity.startActivity(mContext, data.attrValue, data.attrName, null);
            }
        });
        return convertView;
    }

    public class ViewHolder {

        private ImageView iv_type;
        private TextView tv_type;

        public ViewHolder(View view) {
            iv_type = (ImageView) view.findViewById(R.id.iv_type);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
        }
    }
}
