/*
 * Binds a list of strings to a ListView through ListViewBaseAdapter, which builds a DateHolder for
 * each row and passes it this adapter, the row position and the string.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvobex.zhutiyou.base.BaseHolder;
import com.pelvobex.zhutiyou.base.ListViewBaseAdapter;
import com.pelvobex.zhutiyou.holder.DateHolder;

import java.util.List;

public class DateAdapter extends ListViewBaseAdapter<String>{


    public DateAdapter(Context ctx, List<String> datas, ListView listView) {
        super(ctx, datas,listView);
    }

    @Override
    public BaseHolder<String> createViewHolder(Context ctx, ViewGroup parent, String data, int position) {
        return new DateHolder(ctx,parent,this,position,data);
    }

}
