/*
 * Binds each theme category to a grid cell showing its name, and turns a tap into an activity
 * start: the id "more" leads to the full category screen, and any other id leads to that
 * category's theme list. After the start, the optional ItemClickListener is told. The list is held
 * by reference, so changes to it appear once the adapter is notified.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.ThemeTypeVo;
import com.pelvobex.zhutiyou.ui.activity.ThemeTypeActivity;
import com.pelvobex.zhutiyou.ui.activity.ZtListActivity;

import java.util.List;

/**
 * 主题分类的格子。点一个分类打开该分类的主题列表（ZtListActivity，extra typeId）；点 "more" 项打开全部分类
 * （ThemeTypeActivity）。点过之后告诉 ItemClickListener
 */
public class ThemeTypeAdapter extends BaseAdapter {

    public interface ItemClickListener {
        void onItemClick();
    }

    private Context mContext;
    private List<ThemeTypeVo.ThemeTypeItem> mData;
    private ItemClickListener mItemClickListener;

    public ThemeTypeAdapter(Context context, List<ThemeTypeVo.ThemeTypeItem> data) {
        mContext = context;
        mData = data;
    }

    public void setOnItemClick(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return mData == null ? 0 : mData.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled cell is reused as is; only its text and click handler are replaced below.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_theme_type, null);
        }
        final ThemeTypeVo.ThemeTypeItem item = mData.get(position);
        TextView tvThemeType = (TextView) view.findViewById(R.id.tv_theme_type);
        tvThemeType.setText(item.typeName);
        // The handler is set again on every bind so a recycled cell opens the category it now
        // shows, not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Comparing from the literal also covers a null typeId, which then takes the else
                // branch.
                if ("more".equals(item.typeId)) {
                    intent = new Intent(mContext, ThemeTypeActivity.class);
                } else {
                    intent = new Intent(mContext, ZtListActivity.class);
                    intent.putExtra("typeId", item.typeId);
                }
                mContext.startActivity(intent);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick();
                }
            }
        });
        return view;
    }
}
