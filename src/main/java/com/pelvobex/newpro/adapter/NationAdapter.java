/*
 * Builds the nationality list on ListViewBaseAdapter and supplies a NationHolder for each row's
 * NationalityInfo.
 */
package com.pelvobex.newpro.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvobex.airticket.bean.NationalityInfo;
import com.pelvobex.newpro.base.BaseHolder;
import com.pelvobex.newpro.base.ListViewBaseAdapter;
import com.pelvobex.newpro.holder.NationHolder;

import java.util.List;

/**
 * 国籍列表
 */
public class NationAdapter extends ListViewBaseAdapter<NationalityInfo> {

    public NationAdapter(Context context, List<NationalityInfo> listData, ListView listView) {
        super(context, listData, listView);
    }

    @Override
    public BaseHolder<NationalityInfo> createViewHolder(Context context, ViewGroup parent, NationalityInfo bean, int position) {
        // The holder gets this adapter along with the row's context, parent, position and bean, in
        // the order BaseHolder's constructor takes them.
        return new NationHolder(context, parent, this, position, bean);
    }
}
