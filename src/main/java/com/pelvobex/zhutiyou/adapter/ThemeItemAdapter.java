/*
 * Shows the DataListBean entries of a ZhuTiResponse in a ListView through ListViewBaseAdapter,
 * which asks createViewHolder for each row; the ThemeItemHolder made there receives the context,
 * the parent, this adapter, the position and the bean.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvobex.zhutiyou.net.response.ZhuTiResponse;
import com.pelvobex.zhutiyou.base.BaseHolder;
import com.pelvobex.zhutiyou.base.ListViewBaseAdapter;
import com.pelvobex.zhutiyou.holder.ThemeItemHolder;

import java.util.List;

/**
 * 主题分组里的主题行（ThemeItemHolder）
 */
public class ThemeItemAdapter extends ListViewBaseAdapter<ZhuTiResponse.DataBean.DataListBean> {

    public ThemeItemAdapter(Context context, List<ZhuTiResponse.DataBean.DataListBean> listData, ListView listView) {
        super(context, listData, listView);
    }

    @Override
    public BaseHolder<ZhuTiResponse.DataBean.DataListBean> createViewHolder(Context context, ViewGroup parent, ZhuTiResponse.DataBean.DataListBean bean, int position) {
        return new ThemeItemHolder(context, parent, this, position, bean);
    }
}
