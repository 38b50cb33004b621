/*
 * Shows a list of CrazyItemBean entries in a ListView, overriding the base adapter's
 * createViewHolder so that each row is built as a CrazyitemHolder.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvobex.zhutiyou.entity.CrazyItemBean;
import com.pelvobex.zhutiyou.base.BaseHolder;
import com.pelvobex.zhutiyou.base.ListViewBaseAdapter;
import com.pelvobex.zhutiyou.holder.CrazyitemHolder;

import java.util.List;

/**
 * 疯狂推荐列表（CrazyitemHolder）
 */
public class CrazyItemAdapter extends ListViewBaseAdapter<CrazyItemBean> {

    public CrazyItemAdapter(Context context, List<CrazyItemBean> listData, ListView listView) {
        super(context, listData, listView);
    }

    @Override
    public BaseHolder<CrazyItemBean> createViewHolder(Context context, ViewGroup parent, CrazyItemBean bean, int position) {
        // The holder gets this adapter and the row position as well as the bean.
        return new CrazyitemHolder(context, parent, this, position, bean);
    }
}
