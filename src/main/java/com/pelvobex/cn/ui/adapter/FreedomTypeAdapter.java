/*
 * Shows travel product types in a RecyclerView. Each cell has a fixed icon chosen by position, a
 * label from mData, and an underline that marks the cell at currentPosition. A tap passes the
 * cell's position to an OnItemClickListener, but the adapter does not change its own selection on
 * a tap. The caller moves the underline by calling setCurrentPosition, which redraws every cell.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;

import java.util.List;

/**
 * 自由行产品类型适配器
 */
public class FreedomTypeAdapter extends RecyclerView.Adapter<FreedomTypeAdapter.ViewHolder> {
    Context mContext;
    List<String> mData;

    /**
     * Index of the underlined cell. It is compared with each bound position, so a value outside 0
     * to count-1 underlines no cell.
     */
    int currentPosition;
    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        // A full refresh is used so that both the old and the new underlined cells are rebound.
        notifyDataSetChanged();
    }

    OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClicked(int position);
    }

    public FreedomTypeAdapter(Context mContext, List<String> mData, int currentPosition) {
        this.mContext = mContext;
        this.mData = mData;
        this.currentPosition = currentPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_freedom_type, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        int resourceID = 0;
        // Icons follow a fixed order for positions 0 to 4 and ignore the label text, so mData must
        // list its types in that same order. Any later position leaves resourceID at 0.
        switch (position) {
            case 0:
                resourceID = R.mipmap.freedom_package_ico;
                break;
            case 1:
                resourceID = R.mipmap.freedom_match_ico;
                break;
            case 2:
                resourceID = R.mipmap.freedom_ticket_ico;
                break;
            case 3:
                resourceID = R.mipmap.freedom_sale_ico;
                break;
            case 4:
                resourceID = R.mipmap.freedom_copter_ico;
                break;
        }
        holder.iv_icon.setImageResource(resourceID);
        holder.tv_type.setText(mData.get(position));
        holder.v_uLine.setVisibility(currentPosition == position ? View.VISIBLE : View.INVISIBLE);

        // A new listener is set on each bind and captures that bind's position, so the index it
        // reports is the one the cell was last bound to.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells instead of failing.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView iv_icon;
        TextView tv_type;
        View v_uLine;

        public ViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.pll_container);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            v_uLine = view.findViewById(R.id.v_uLine);
        }
    }
}
