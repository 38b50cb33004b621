/*
 * Shows weekend event types in a grid of item_ethnic_type cells, each with the type's attrName as
 * text and its iconMobileUrl loaded as the icon. getView reuses recycled cells through the
 * ViewHolder kept in the tag. A tap first notifies the optional OnItemClickListener and then
 * starts WeekendClassifyActivity with the type's attrName, so the next screen receives the type's
 * display name and not an id. The listener is read at tap time, so setOnItemClickListener works at
 * any point.
 */
package com.pelvobex.tribe.weekend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.WeekendTypeList;
import com.pelvobex.tribe.weekend.ui.activity.WeekendClassifyActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 周末活动类型 Adapter：an icon and a name each; a tap opens the events of that type.
 */
public class WeekendTypeAdapter extends BaseAdapter {
    Context mContext;
    List<WeekendTypeList.WeekendTypeVo> mData;
    /**
     * Stays null until setOnItemClickListener is called; while null, a tap only opens the classify
     * screen.
     */
    OnItemClickListener mOnItemClickListener;

    /**
     * Carries no position or type; it only signals that some cell was tapped, just before the
     * classify screen starts.
     */
    public interface OnItemClickListener {
        void onItemClicked();
    }

    public WeekendTypeAdapter(Context mContext, List<WeekendTypeList.WeekendTypeVo> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A fresh cell stores its ViewHolder as its tag, and the else branch reads it back for
            // a recycled cell.
            convertView = View.inflate(mContext, R.layout.item_ethnic_type, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WeekendTypeList.WeekendTypeVo data = mData.get(position);
        holder.tv_type.setText(data.attrName);
        ImageLoader.getInstance().displayImage(data.iconMobileUrl, holder.iv_type);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before startActivity, so whatever it does happens while this
                // screen is still in front.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked();
                }
                WeekendClassifyActivity.startActivity(mContext, data.attrName);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_type;
        TextView tv_type;

        ViewHolder(View view) {
            iv_type = (ImageView) view.findViewById(R.id.iv_type);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
        }
    }
}
