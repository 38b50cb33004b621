/*
 * Lists passengers with a display name, a masked certificate number and a delete icon. The name
 * falls back to the spelling field when customerName is empty or contains "null". The number is
 * masked differently for ID_CARD and for all other types. Tapping delete reports the row position
 * and its CustomerAx to the OnBtnDelClick listener.
 */
package com.pelvobex.zhutiyou.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.CustomerAx;
import com.pelvobex.zhutiyou.listener.OnBtnDelClick;

import java.util.List;

public class PassengerListAdapter extends BaseAdapter {
    private Activity mContext;
    private List<CustomerAx> itemList;
    private OnBtnDelClick mListener;

    public PassengerListAdapter(Activity context, List<CustomerAx> list, OnBtnDelClick listener) {
        this.mContext = context;
        this.itemList = list;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView and getItem are never reached with it.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public CustomerAx getItem(int position) {
        return itemList == null ? null : itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_passenger, null);
            holder.tvName = convertView.findViewById(R.id.tv_passenger);
            holder.tvIdentify = convertView.findViewById(R.id.tv_identify);
            holder.ivDel = convertView.findViewById(R.id.iv_del_btn);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        final CustomerAx item = getItem(position);
        StringBuilder sbName = new StringBuilder();
        // Any name containing the text "null" is treated as missing.
        if(!TextUtils.isEmpty(item.getCustomerName()) && !item.getCustomerName().contains("null")){
            sbName.append(item.getCustomerName());
        }
        else{
            sbName.append(item.getSpell());
        }
        holder.tvName.setText(sbName.toString());
        String certNo = "";
        if("ID_CARD".equals(item.getCertType())){
            // ID cards longer than 14 characters show the first 4, eight asterisks and the last 3.
            // An 18-character number becomes 15 characters, and 14 or fewer leaves certNo empty.
            if(!TextUtils.isEmpty(item.getCertNo()) && item.getCertNo().length() > 14)
                certNo = item.getCertNo().substring(0, 4) + "********" + item.getCertNo().substring(item.getCertNo().length() - 3, item.getCertNo().length());
        }
        else{
            // Other types longer than 4 characters show the first 2, six asterisks and the last 2.
            // A 5-character number becomes 10 characters.
            if(!TextUtils.isEmpty(item.getCertNo()) && item.getCertNo().length() > 4){
                    certNo = item.getCertNo().substring(0, 2) + "******" + item.getCertNo().substring(item.getCertNo().length() - 2, item.getCertNo().length());
            }
        }
        holder.tvIdentify.setText(item.getCertTypeName() + "：" + certNo);
        // The position and item are captured per bind, so a recycled row reports the passenger it
        // currently shows.
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onDelBtnClickListener(position, item);
            }
        });
        return convertView;
    }

    private class ViewHolder{
        TextView tvName;
        TextView tvIdentify;
        ImageView ivDel;
    }
}
