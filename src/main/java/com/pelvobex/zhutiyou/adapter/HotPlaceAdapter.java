/*
 * Lists HotCity names in a RecyclerView, coloring selected cities green and the others gray. One
 * click listener is attached to each item view when it is created. On a tap it looks up the
 * holder's current adapter position and forwards the view and that position to the
 * OnItemClickListener.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.HotCity;

import java.util.List;

public class HotPlaceAdapter extends RecyclerView.Adapter<HotPlaceAdapter.ViewHolder>{
    private LayoutInflater mInflater;
    private List<HotCity> mDatas;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public HotPlaceAdapter(Context context, List<HotCity> datats){
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }

    @Override
    public int getItemCount(){
        return mDatas.size();
    }

    @Override
    public HotPlaceAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.view_item_recycleview_place, viewGroup, false);
        final HotPlaceAdapter.ViewHolder viewHolder = new HotPlaceAdapter.ViewHolder(view);
        viewHolder.mTxt = (TextView) view.findViewById(R.color.gray);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so setOnItemClickListener may be called
                // after items already exist.
                if(onItemClickListener != null){
                    // getAdapterPosition reports the position at the moment of the tap, which can
                    // be RecyclerView.NO_POSITION while the layout is changing.
                    onItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HotPlaceAdapter.ViewHolder viewHolder, int i) {
        HotCity hotCity = mDatas.get(i);
        // A null entry leaves the text and color from whatever item the recycled holder showed
        // before.
        if (hotCity != null){
            if (hotCity.isSelected()){
                viewHolder.mTxt.setTextColor(Color.parseColor("#23b991"));
            }else {
                viewHolder.mTxt.setTextColor(Color.parseColor("#666666"));
            }
           viewHolder.mTxt.setText(hotCity.getCityName());
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView mTxt;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

   public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
   }
}
