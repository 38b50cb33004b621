/*
 * Fills a list with rows for failed order checks. Each row shows one OpCheckResult's date, product
 * description and result message, with an icon chosen from its product type. The list passed in is
 * used as is, and each row view is inflated once and then reused through a ViewHolder kept in its
 * tag.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.order.OpCheckResult;

import java.util.List;

public class FailedProductListAdapter extends BaseAdapter {
    private Context context;
    private List<OpCheckResult> checkResultList;
    public FailedProductListAdapter(Context context, List<OpCheckResult> checkResultList) {
        this.context = context;
        this.checkResultList = checkResultList;
    }

    @Override
    public int getCount() {
        // Reads the list with no null check, so the list given to the constructor must not be
        // null.
        return checkResultList.size();
    }

    @Override
    public OpCheckResult getItem(int position) {
        return checkResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its four child views are looked up once. The holder is stored
        // in the view's tag so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_confirm_order_faile_product, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_image_failed_product);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date_failed_product);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name_failed_product);
            viewHolder.msg = (TextView) convertView.findViewById(R.id.tv_msg_failed_produce);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The product type picks the icon: HOTEL, TRANSPORT and AIR each map to one image. For any
        // other type no image is set in this call, so the view keeps whatever it showed before.
        if (getItem(position).getProductType().equals("HOTEL")) {
            viewHolder.image.setImageResource(R.mipmap.hotel_order);
        } else if (getItem(position).getProductType().equals("TRANSPORT")) {
            viewHolder.image.setImageResource(R.mipmap.car_order);
        } else if (getItem(position).getProductType().equals("AIR")) {
            viewHolder.image.setImageResource(R.mipmap.plane_order_mi);
        }
        viewHolder.date.setText(getItem(position).getDate());
        viewHolder.name.setText(getItem(position).getProductDesc());
        viewHolder.msg.setText(getItem(position).getResultMsg());

        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        TextView date;
        TextView name;
        TextView msg;
    }
}
