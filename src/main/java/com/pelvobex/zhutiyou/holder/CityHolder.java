/*
 * Binds a city entry into a list row with its name and a catalogue header letter taken from the
 * first letter of its pinyin, upper-cased. The header shows on the first row and on any row whose
 * letter differs from the previous adapter item, and is hidden otherwise, so consecutive cities
 * sharing a letter appear under one header. An optional click listener is attached to the name
 * label.
 */
package com.pelvobex.zhutiyou.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.base.BaseHolder;
import com.pelvobex.zhutiyou.base.ListViewBaseAdapter;
import com.pelvobex.zhutiyou.entity.HLCity;
import com.jalredex.chat.widget.quickindex.PinyinUtils;

/**
 * 描述 城市的holder
 */

public class CityHolder extends BaseHolder<HLCity> {
    private ImageView iv_icon;
    private TextView tv_name, tv_catelog;
    private Context mContext;
    /**
     * Click listener for the name label; it stays null when the five-argument constructor is used,
     * and then no listener is attached.
     */
    private View.OnClickListener onItemclick;

    public CityHolder(Context context, ViewGroup parent, ListViewBaseAdapter<HLCity> adapter, int position, HLCity bean) {
        super(context, parent, adapter, position, bean);
        mContext = context;
    }

    public CityHolder(Context context, ViewGroup parent, ListViewBaseAdapter<HLCity> adapter, int position, HLCity bean, View.OnClickListener onclick) {
        super(context, parent, adapter, position, bean);
        mContext = context;
        this.onItemclick = onclick;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int position, HLCity bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.pro_item_city, parent, false);
        tv_catelog = (TextView) view.findViewById(R.id.tv_catelog);
        tv_name = (TextView) view.findViewById(R.id.tv_nationname);
        // Only the name text, not the whole row, receives the click.
        if (onItemclick != null) {
            tv_name.setOnClickListener(onItemclick);
        }
        return view;
    }


    @Override
    protected void onRefreshView(HLCity bean, int position) {
        if (tv_name != null && bean != null) {
            tv_name.setText(bean.getCityName());
            // The pinyin is trimmed first, so surrounding spaces in " beijing " do not become the
            // header letter.
            tv_catelog.setText(PinyinUtils.getFirstLetter(bean.getPinyin().trim()).
                    toUpperCase());
            if (position == 0) {
                if (mContext != null) {
                    tv_catelog.setVisibility(View.VISIBLE);
                }
            } else if (position > 0) {
                // Compare with the previous item's letter; for rows whose letters are A, B and B,
                // the headers show, show, then hide on the third row.
                HLCity preContact = adapter.getItem(position - 1);
                if (!PinyinUtils.getFirstLetter(bean.getPinyin().trim()).toUpperCase().equals(
                        PinyinUtils.getFirstLetter(preContact.getPinyin().trim()).toUpperCase())) {
                    if (mContext != null) {
                        tv_catelog.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_catelog.setVisibility(View.GONE);
                }
            }
        }
    }
}
