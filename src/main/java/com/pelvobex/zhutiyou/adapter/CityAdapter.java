/*
 * Shows HLCity entries in a ListView through ListViewBaseAdapter, which asks createViewHolder for
 * each row's holder; the CityHolder made there receives the context, the parent, this adapter, the
 * position and the bean.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvobex.zhutiyou.entity.HLCity;
import com.pelvobex.zhutiyou.base.BaseHolder;
import com.pelvobex.zhutiyou.base.ListViewBaseAdapter;
import com.pelvobex.zhutiyou.holder.CityHolder;

import java.util.List;

/**
 * 按拼音排好的城市列表，字母变化处显示分组字母（CityHolder）
 */
public class CityAdapter extends ListViewBaseAdapter<HLCity> {

    public CityAdapter(Context context, List<HLCity> listData, ListView listView) {
        super(context, listData, listView);
    }

    @Override
    public BaseHolder<HLCity> createViewHolder(Context context, ViewGroup parent, HLCity bean, int position) {
        return new CityHolder(context, parent, this, position, bean);
    }
}
