/*
 * Shows an array of city names in a ListView, with a letter header above a row whenever the first
 * pinyin letter of its name differs from the row before it. The highlighted row is picked by
 * reading static state on ZtListActivity: currentType 1 compares each name with startAddress, and
 * 2 compares it with destination. A tapped row hands its city string to the ItemClickListener.
 * setData swaps the array and redraws the list.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.ui.activity.ZtListActivity;
import com.jalredex.chat.widget.quickindex.PinyinUtils;

public class AllCityAdapter extends BaseAdapter {

    Context mContext;
    String[] mData;
    LayoutInflater mInflater;
    ItemClickListener itemClickListener;

    public AllCityAdapter(Context context, String[] data, ItemClickListener listener){
        mContext=context;
        this.mData=data;
        this.itemClickListener = listener;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(String[] data){
        this.mData = data;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // mData must be non-null, because the count is read straight from the array.
        return mData.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the city string, so callers must index mData
        // themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder ;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.pro_item_city,null);
            holder.tv_catelog = (TextView) convertView.findViewById(R.id.tv_catelog);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_nationname);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        if(position < mData.length){
            holder.tv_name.setText(mData[position]);
            //获取第一个汉字Pinyin的首字母，用于分组
            String subTitle=PinyinUtils.getPinyinName(mData[position].trim()).toUpperCase().substring(0,1);
            holder.tv_catelog.setText(subTitle);

            // Both branches set the visibility explicitly, because a recycled convertView keeps
            // whatever visibility its previous row left.
            if(position == 0){
                holder.tv_catelog.setVisibility(View.VISIBLE);
            }else if(position>0){
                String preTitle=PinyinUtils.getPinyinName(mData[position-1].trim()).toUpperCase().substring(0,1);
                if(!preTitle.equals(subTitle)){
                    holder.tv_catelog.setVisibility(View.VISIBLE);
                }else{
                    holder.tv_catelog.setVisibility(View.GONE);
                }
            }

        }

        boolean isSelected = false;

        // Any currentType other than 1 or 2 leaves every row unselected.
        if (ZtListActivity.currentType == 1){
            if (TextUtils.equals(ZtListActivity.startAddress,mData[position])){
                isSelected = true;
            }
        }else if (ZtListActivity.currentType == 2){
            if (TextUtils.equals(ZtListActivity.destination,mData[position])){
                isSelected = true;
            }
        }
        TextPaint tp = holder.tv_name.getPaint(); //获取画笔
        tp.setFakeBoldText(isSelected);
        holder.tv_name.setTextColor(isSelected ? Color.parseColor("#23b991") : Color.parseColor("#333333"));

        // The click reads mData at click time, so after setData a row that has not been rebound
        // yet reports the entry at its position in the new array.
        if (itemClickListener != null){
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(mData[position]);
                }
            });
        }

        if (itemClickListener != null){
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(mData[position]);
                }
            });
        }
        return convertView;
    }

    public interface ItemClickListener{
        void onItemClick(String data);
    }

    /**
     * Cached in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder{
        private TextView tv_catelog;// 目录
        private TextView tv_name;// 名称
    }
}
