/*
 * Binds a list of hotel records into ListView rows, each showing the name, the address, a category
 * label derived from the hotel level, the lowest price and a picture. Rows reuse inflated layouts
 * through a ViewHolder stored as the view tag. Pictures are loaded asynchronously by xUtils using
 * one shared set of image options built in the constructor.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelVo;
import com.pelvobex.cn.ui.widget.StarLevel;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SingleHotelListAdapter extends BaseAdapter {

    private Context mContext;
    private List<LineAppResultHotelVo> hotel;
    ImageOptions imageOptions;

    public SingleHotelListAdapter(Context mContext, List<LineAppResultHotelVo> hotel) {
        this.mContext = mContext;
        this.hotel = hotel;
        // Built once and reused for every row. The loaded picture and the placeholder are both
        // center-cropped, and the same default hotel drawable is shown while loading and when
        // loading fails.
        imageOptions= new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.hotel_list_default)
                .setFailureDrawableId(R.mipmap.hotel_list_default)
                .build();
    }

    @Override
    public int getCount() {
        // The isEmpty check gives the same result that size() alone would. The list must not be
        // null, or this throws.
        return hotel.isEmpty() ? 0 : hotel.size();
    }

    @Override
    public LineAppResultHotelVo getItem(int position) {
        // Returns null for positions past the end instead of throwing. getView calls this once for
        // each field it fills, so each call reads the list afresh.
        if (position >= getCount()) return null;
        return hotel.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final ViewHolder viewHolder;
        // A layout is inflated and its child views are looked up only when no recycled view is
        // offered. Later rows reuse the holder saved as the tag, so every field below must be set
        // again on each call.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_hotel_list, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_hotel_image_hotel_list_change_hotel);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_hotel_name_hotel_list_change_hotel);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.tv_distance_hotel_list_change_hotel);
            viewHolder.starLevel = (StarLevel) convertView.findViewById(R.id.starlevel_hotel_list_change_hotel);
            viewHolder.state = (TextView) convertView.findViewById(R.id.tv_state_hotel_list_change_hotel);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price_hotel_list_change_hotel);
            viewHolder.text = (TextView) convertView.findViewById(R.id.tv_single_hotel_text);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(getItem(position).getHotelName());
        viewHolder.distance.setText(getItem(position).getHotelAddress());
        // Levels 0 to 2 share one label, while 3, 4 and 5 each get their own. There is no default
        // branch, so any other level leaves the text as it was.
        switch (getItem(position).getHotelLevel()){
            case 0:
                viewHolder.text.setText("经济型");
                break;
            case 1:
                viewHolder.text.setText("经济型");
                break;
            case 2:
                viewHolder.text.setText("经济型");
                break;
            case 3:
                viewHolder.text.setText("三星级/舒适型");
                break;
            case 4:
                viewHolder.text.setText("四星级/高档型");
                break;
            case 5:
                viewHolder.text.setText("五星级/豪华型");
                break;
        }
        viewHolder.state.setVisibility(View.GONE);
        // The escape is the yen sign, prepended to the lowest price, so a price of 199 is shown as
        // ¥199.
        viewHolder.price.setText("\u00a5" + getItem(position).getHotelLowestPrice());
        // Only strings starting with "http" are fetched, which also covers "https". Empty or other
        // values set the default drawable directly, which also replaces a picture left by a
        // recycled row.
        if (!TextUtils.isEmpty(getItem(position).getHotelPicture()) &&
                getItem(position).getHotelPicture().startsWith("http")) {
            x.image().bind(viewHolder.imageView, getItem(position).getHotelPicture(), imageOptions);
        } else {
            viewHolder.imageView.setImageResource(R.mipmap.hotel_list_default);
        }

        return convertView;

    }

    private static class ViewHolder {
        ImageView imageView;
        TextView name;
        TextView distance;
        StarLevel starLevel;
        TextView state;
        TextView price;
        TextView text;
    }

}
