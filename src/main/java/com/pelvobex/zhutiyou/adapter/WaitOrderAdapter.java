/*
 * Shows waiting orders in a ListView; the shared base adapter does the list work and asks this
 * class only for the holder of each row.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvobex.zhutiyou.entity.WaitOrderBean;
import com.pelvobex.zhutiyou.base.BaseHolder;
import com.pelvobex.zhutiyou.base.ListViewBaseAdapter;
import com.pelvobex.zhutiyou.holder.WaitOrderHolder;

import java.util.List;

/**
 * 待出行订单列表（WaitOrderHolder）
 */
public class WaitOrderAdapter extends ListViewBaseAdapter<WaitOrderBean> {

    public WaitOrderAdapter(Context context, List<WaitOrderBean> listData, ListView listView) {
        super(context, listData, listView);
    }

    @Override
    public BaseHolder<WaitOrderBean> createViewHolder(Context context, ViewGroup parent, WaitOrderBean bean, int position) {
        // The holder gets this adapter as well as the row's bean and position.
        return new WaitOrderHolder(context, parent, this, position, bean);
    }
}
