/*
 * Lists the people on an order, one row each, showing a name, a masked certificate number and an
 * optional phone line, and routes row actions outward. The delete icon reports the position and
 * item to the OnBtnDelClick passed in. The edit area opens CreateMemberActivity for the item's ids
 * directly. Rows are recycled through a ViewHolder tag, so every text, visibility and listener is
 * set again on each bind.
 */
package com.pelvobex.tribe.weekend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.CustomerAx;
import com.pelvobex.tribe.weekend.ui.activity.CreateMemberActivity;
import com.jalredex.chat.utils.Utils;

import java.util.List;

public class OrderMemberAdapter extends BaseAdapter {
    Context mContext;
    List<CustomerAx> mData;
    OnBtnDelClick mListener;

    public OrderMemberAdapter(Context context, List<CustomerAx> list, OnBtnDelClick listener) {
        mContext = context;
        mData = list;
        mListener = listener;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the CustomerAx.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout params on the root of item_order_member are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_member, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_passenger);
            holder.tvIdentify = (TextView) convertView.findViewById(R.id.tv_identify);
            holder.ivDel = (ImageView) convertView.findViewById(R.id.iv_del_btn);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.vEdit = convertView.findViewById(R.id.prl_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CustomerAx item = mData.get(position);
        StringBuilder sbName = new StringBuilder();
        // The name falls back to getSpell() when it is empty or contains the text "null" anywhere.
        // For example, a stored "null null" shows the spelling instead.
        if (!TextUtils.isEmpty(item.getCustomerName()) && !item.getCustomerName().contains("null")) {
            sbName.append(item.getCustomerName());
        } else {
            sbName.append(item.getSpell());
        }
        holder.tvName.setText(sbName.toString());


        // Masked as the first 4 chars, eight asterisks and the last 3. For example,
        // "ABCD12345678901XYZ" shows as "ABCD********XYZ". Numbers that are empty or shorter than
        // 14 chars leave the text empty.
        holder.tvIdentify.setText("");
        if (!TextUtils.isEmpty(item.getCertNo()))
            if (item.getCertNo().length() >= 14) {
                String identifyNum = item.getCertNo().substring(0, 4) + "********" + item.getCertNo().substring(item.getCertNo().length() - 3, item.getCertNo().length());
                holder.tvIdentify.setText("身份证：" + identifyNum);
            }

        // Visibility is set in both branches so that a recycled row that had a phone does not keep
        // showing it.
        if (TextUtils.isEmpty(item.getMobile())) {
            holder.tvPhone.setVisibility(View.GONE);
        } else {
            holder.tvPhone.setVisibility(View.VISIBLE);
            StringBuilder sbPhone = new StringBuilder();
            // Built from the fixed label, the global code, one space and the number passed through
            // Utils.phoneFormat. A null global code is appended as the text "null".
            sbPhone.append("手机号：")
                    .append(item.getGlobalCode()).append(" ")
                    .append(Utils.phoneFormat(item.getMobile()));
            holder.tvPhone.setText(sbPhone.toString());
        }

        // A new listener replaces the old one on each bind, capturing this bind's position and
        // item, so a recycled row reports its current item.
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDelBtnClickListener(position, item);
                }
            }
        });
        holder.vEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen from the adapter's own context, with no call to mListener.
                CreateMemberActivity.startActivity(mContext, item.getIds());
            }
        });
        return convertView;
    }


    private class ViewHolder {
        TextView tvName;
        TextView tvIdentify;
        TextView tvPhone;
        ImageView ivDel;
        View vEdit;
    }

    /**
     * Receives delete taps. The adapter itself never changes mData.
     */
    public interface OnBtnDelClick {
        void onDelBtnClickListener(int position, CustomerAx item);
    }

}
