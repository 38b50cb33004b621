/*
 * Lists theme trips, one DataListBean per row, on top of ListViewBaseAdapter, whose only hook used
 * here is building the row holder.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvobex.zhutiyou.net.response.ZhuTiResponse;
import com.pelvobex.zhutiyou.base.BaseHolder;
import com.pelvobex.zhutiyou.base.ListViewBaseAdapter;
import com.pelvobex.zhutiyou.holder.ZhuTiYouHolder;

import java.util.List;

/**
 * 主题游列表，一行一个主题（ZhuTiYouHolder）
 */
public class ZhuTiYouAdapter extends ListViewBaseAdapter<ZhuTiResponse.DataBean.DataListBean> {

    public ZhuTiYouAdapter(Context context, List<ZhuTiResponse.DataBean.DataListBean> listData, ListView listView) {
        super(context, listData, listView);
    }

    @Override
    public BaseHolder<ZhuTiResponse.DataBean.DataListBean> createViewHolder(Context context, ViewGroup parent, ZhuTiResponse.DataBean.DataListBean bean, int position) {
        // Each holder is built with the context, parent, this adapter, the position and the bean,
        // in the order BaseHolder's constructor takes them.
        return new ZhuTiYouHolder(context, parent, this, position, bean);
    }
}
