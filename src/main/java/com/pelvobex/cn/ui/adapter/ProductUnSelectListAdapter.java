/*
 * Uses the same row layout as the selected-product list, but reads the unselected items of the
 * order being confirmed from the shared LineDataModel order-confirm data on every call. Public
 * flags decide the price-change tip for plane and car rows. Hotel rows also need hotelPrice set to
 * a nonzero value that differs from the row amount. New flag or price values appear after the next
 * redraw.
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

public class ProductUnSelectListAdapter extends BaseAdapter{
    private Activity mContext;
    private int downX;
    private int itemHeiht;
    private int translationX;
    public double planePrice = 0;
    /**
     * hotelPrice is compared with type 2 amounts in getView. Leaving it at 0 keeps the hotel tip
     * hidden whatever hotelChange holds.
     */
    public double hotelPrice = 0;
    public double carPrice = 0;

    public boolean planeChange = false;
    public boolean hotelChange = false;
    public boolean carChange = false;

    public ProductUnSelectListAdapter(Activity context){
        // The activity is used only to inflate the row layouts.
        mContext = context;
    }

    @Override
    public int getCount() {
        // Count and items follow the model's unselected list at call time, so notifyDataSetChanged
        // is needed after that list changes.
        return LineDataModel.getInstance().getOrderConfirmModel().getData().getUnselectList().size();
    }

    @Override
    public VoOrderItem getItem(int position) {
        // position must be below the unselected list's current size, or get throws.
        return LineDataModel.getInstance().getOrderConfirmModel().getData().getUnselectList().get(position);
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
        // Resetting the tip first matters most for type 2. When the price check fails, no branch
        // touches the tip, so a recycled row would otherwise keep it.
        viewHolder.tips.setVisibility(View.GONE);
                // The type picks the icon. Types 4 and 5 set the icon only and leave the tip
                // hidden.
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
                        // For type 2 the tip is set only when hotelPrice is nonzero and differs
                        // from the item amount. Example: with hotelPrice 0, or hotelPrice equal to
                        // the amount, hotelChange is not read and the tip stays hidden.
                        if(hotelPrice != getItem(position).getAmount() && hotelPrice != 0){
                            // Example: hotelPrice 300 and an amount of 280 with hotelChange true
                            // shows the tip. The same numbers with hotelChange false hide it.
                            if(hotelChange){
                                viewHolder.tips.setVisibility(View.VISIBLE);
                            }else {
                                viewHolder.tips.setVisibility(View.GONE);
                            }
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
