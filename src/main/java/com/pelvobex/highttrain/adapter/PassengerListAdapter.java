/*
 * List adapter that shows one row per CustomerAx with a name, a ticket grade and a certificate
 * line. Rows reuse inflated views through a ViewHolder stored in the view's tag. Tapping a row's
 * delete icon hands that row's position and item to the OnBtnDelClick passed in. A null list is
 * treated as empty.
 */
package com.pelvobex.highttrain.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.zhutiyou.entity.CustomerAx;
import com.pelvobex.highttrain.listener.OnBtnDelClick;
import com.pelvobex.zhutiyou.R;

import java.util.List;

/**
 * 乘车人列表
 */
public class PassengerListAdapter extends BaseAdapter {
    private List<CustomerAx> itemList;
    private Activity mContext;
    private OnBtnDelClick mListener;

    public PassengerListAdapter(Activity context, List<CustomerAx> dataList, OnBtnDelClick listener) {
        this.mContext = context;
        this.itemList = dataList;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public CustomerAx getItem(int position) {
        // get(position) is not range-checked here; the list view only asks for positions below
        // getCount().
        return itemList == null ? null : itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_passenger, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_passenger);
            holder.tvIdentify = (TextView) convertView.findViewById(R.id.tv_identify);
            holder.ivDel = (ImageView) convertView.findViewById(R.id.iv_del_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The binding below reads from item without a null check, so every list entry must be
        // non-null.
        final CustomerAx item = getItem(position);
        StringBuilder sbName = new StringBuilder();
        // The customer name is used only if it is non-empty and does not contain the text "null";
        // otherwise the spell value is shown instead. A name of "null" therefore falls back to
        // spell.
        if (!TextUtils.isEmpty(item.getCustomerName()) && !item.getCustomerName().contains("null")) {
            sbName.append(item.getCustomerName());
        } else {
            sbName.append(item.getSpell());
        }
        // Name "A" and grade "X" give "A(X票)".
        sbName.append("(" + item.getAgeGradesName() + "票)");
        holder.tvName.setText(sbName.toString());
        // Joins the certificate type and number with a full-width colon, e.g. type "T" and number
        // "123" give "T：123".
        holder.tvIdentify.setText(item.getCertTypeName() + "：" + item.getCertNo());
        // A new listener is set on each bind, so a recycled row reports its current position and
        // item rather than the old ones.
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mListener is called without a null check, so the constructor must receive a
                // non-null listener.
                mListener.onDelBtnClickListener(position, item);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvName;
        TextView tvIdentify;
        ImageView ivDel;
    }
}
