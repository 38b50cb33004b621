/*
 * Builds editable guest rows for a hotel booking. Each row shows one HotelCustomer's name in an
 * EditText, a button that removes the guest, and a button that opens AddGuestActivity for that
 * guest's recId. Typed text is written straight back into the HotelCustomer objects, so the edited
 * names are held without a separate save step. Removal goes through the list held by
 * SingleHotelModel, not through customerList.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.hotel.HotelCustomer;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.ui.activity.hotel.AddGuestActivity;
import com.pelvobex.cn.utils.PelvoBexLog;

import java.util.List;

public class HotelCustomerEditListAdapter extends BaseAdapter {
    private Context mContext;
    private List<HotelCustomer> customerList;

    public HotelCustomerEditListAdapter(Context context, List<HotelCustomer> customerList) {
        this.mContext = context;
        this.customerList = customerList;
    }


    @Override
    public int getCount() {
        // There is no null check here, so the list given to the constructor must exist.
        return customerList.size();
    }

    @Override
    public HotelCustomer getItem(int position) {
        return customerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_hotel_customer_input, null);
            viewHolder.ivCut = (ImageView) convertView.findViewById(R.id.iv_cut_hotel_guest);
            viewHolder.etName = (EditText) convertView.findViewById(R.id.et_name_hotel_guest);
            viewHolder.ivRight = (ImageView) convertView.findViewById(R.id.iv_right_eidt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final HotelCustomer customer = customerList.get(position);
        viewHolder.ivCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest is removed from the shared model list and the adapter then refreshes.
                // Because getCount reads customerList, the row disappears only when customerList
                // is that same model list.
                SingleHotelModel.getInstance().getHotelCustomerList().remove(getItem(position));
                notifyDataSetChanged();
            }
        });
        viewHolder.ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the guest's recId is passed, under the extra key "recId".
                mContext.startActivity(new Intent(mContext, AddGuestActivity.class).putExtra("recId", getItem(position).getRecId()));
            }
        });
        // The tag tracks which customer the recycled EditText currently edits. It is set before
        // setText, so the watchers write the shown name to this customer.
        viewHolder.etName.setTag(customer);
        // An empty name clears the EditText, so a recycled row does not show the previous
        // customer's name.
        if (!TextUtils.isEmpty(customer.getCustomerName())) {
            viewHolder.etName.setText(customer.getCustomerName());
        } else {
            viewHolder.etName.setText("");
        }
        final ViewHolder holder = viewHolder;
        viewHolder.etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                PelvoBexLog.d("edit position ---->" + position);
                // The customer comes from the tag, not from the captured position, so a recycled
                // EditText writes to the guest it now shows. The logged position is the one
                // captured when this watcher was added.
                HotelCustomer customer = (HotelCustomer) holder.etName.getTag();
                customer.setCustomerName(s.toString());
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivCut;
        EditText etName;
        ImageView ivRight;
    }
}
