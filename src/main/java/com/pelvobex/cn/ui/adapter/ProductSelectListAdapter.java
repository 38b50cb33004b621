/*
 * Shows the selected items of the order being confirmed, reading them on every call from the
 * shared LineDataModel order-confirm data rather than from a copy. Each row shows the name, the
 * amount and an icon chosen by type. Public change flags set by the caller decide whether plane,
 * hotel or car rows show the price-change tip, and new flag values appear after the next redraw.
 */
package com.pelvobex.cn.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoOrderItem;

public class ProductSelectListAdapter extends BaseAdapter{
    private Activity mContext;
    private int downX;
    private int itemHeiht;
    private int translationX;
    public double planePrice = 0;
    public double hotelPrice = 0;
    public double carPrice = 0;

    /**
     * These flags are read in getView for types 1 to 3. Set them before calling
     * notifyDataSetChanged so rows are redrawn with the new values.
     */
    public boolean planeChange = false;
    public boolean hotelChange = false;
    public boolean carChange = false;

    public ProductSelectListAdapter(Activity context){
        // The activity is used only to inflate the row layouts.
        mContext = context;
    }

    @Override
    public int getCount() {
        // Count and items come from the model's selected list at call time, so
        // notifyDataSetChanged is needed after that list changes.
        return LineDataModel.getInstance().getOrderConfirmModel().getData().getSelectedList().size();
    }

    @Override
    public VoOrderItem getItem(int position) {
        // position must be below the selected list's current size, or get throws.
        return LineDataModel.getInstance().getOrderConfirmModel().getData().getSelectedList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product_delete, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_image_product_delete);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name_product_delete);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price_product_delete);
            viewHolder.tips = (TextView) convertView.findViewById(R.id.tv_price_change_tips);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(getItem(position).getName());
        viewHolder.price.setText("¥"+getItem(position).getAmount());
        // The tip is hidden before the switch, so a recycled row of type 4 or 5 does not keep a
        // tip left by an earlier row.
        viewHolder.tips.setVisibility(View.GONE);
                // The type picks the icon. Only types 1 to 3 can show the price-change tip; types 4
                // and 5 set the icon only.
                switch (getItem(position).getType()){
                    case 1:
                        viewHolder.image.setImageResource(R.mipmap.plane_order_mi);
                        if(planeChange){
                            viewHolder.tips.setVisibility(View.VISIBLE);
                        }else {
                            viewHolder.tips.setVisibility(View.GONE);
                        }
                        viewHolder.price.setText("¥" + getItem(position).getAmount());
                        break;
                    case 2:
                        viewHolder.image.setImageResource(R.mipmap.hotel_order);
                        if(hotelChange){
                            viewHolder.tips.setVisibility(View.VISIBLE);
                        }else {
                            viewHolder.tips.setVisibility(View.GONE);
                        }
                        viewHolder.price.setText("¥" + getItem(position).getAmount());
                        break;
                    case 3:
                        viewHolder.image.setImageResource(R.mipmap.car_order);
                        if(carChange){
                            viewHolder.tips.setVisibility(View.VISIBLE);
                        }else {
                            viewHolder.tips.setVisibility(View.GONE);
                        }
                        viewHolder.price.setText("¥" + getItem(position).getAmount());
                        break;
                    case 4:
                        viewHolder.image.setImageResource(R.mipmap.insurance_order);
                        break;
                    case 5:
                        viewHolder.image.setImageResource(R.mipmap.guide_order);
                        break;
                }

        return convertView;
    }

    private class ViewHolder{
        ImageView image;
        TextView name;
        TextView price;
        TextView tips;
    }
}
