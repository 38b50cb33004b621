/*
 * Shows category names in a RecyclerView and underlines the one whose name equals the selected
 * string. Tapping a different category updates selected and rebinds every row so the underline
 * moves, then reports the name and position to the listener; tapping the current category does
 * nothing. Selection is matched by attrName, so categories that share a name are underlined
 * together.
 */
package com.pelvobex.tribe.weekend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.WeekendTypeList;

import java.util.List;

/**
 * 周末活动-分类的 adapter
 */
public class WeekendClassifyAdapter extends RecyclerView.Adapter<WeekendClassifyAdapter.ViewHolder> {

    Context mContext;
    List<WeekendTypeList.WeekendTypeVo> mData;
    /** 当前选中的分类 */
    String selected ;
    /**
     * May be null, in which case taps still move the underline but nothing is reported.
     */
    OnItemClickListener mListener;

    public WeekendClassifyAdapter(Context mContext, List<WeekendTypeList.WeekendTypeVo> data, String selectedType, OnItemClickListener listener)
    {
        this.mContext = mContext;
        this.mData = data;
        this.selected = selectedType;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_type_u_line, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        final WeekendTypeList.WeekendTypeVo data = mData.get(position);
        holder.tv_type.setText(data.attrName);

        // The underline is recomputed on every bind, so notifyDataSetChanged is enough to move it.
        holder.v_under_line.setVisibility( TextUtils.equals(selected, data.attrName) ? View.VISIBLE : View.GONE);

        holder.convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The guard keeps repeat taps on the current category from rebinding the list or
                // firing the listener again.
                if(!TextUtils.equals(selected, data.attrName)){
                    selected = data.attrName;
                    notifyDataSetChanged();
                    if(mListener != null){
                        mListener.onItemClicked(data.attrName, position);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null list is treated as empty.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_type;
        private View v_under_line;
        private  View convertView;

        public ViewHolder(View view){
            super(view);
            convertView = view;
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            v_under_line = view.findViewById(R.id.v_under_line);
        }
    }

    /**
     * 监听
     */
    public interface OnItemClickListener{
        public void onItemClicked(String attrName, int position);
    }
}
