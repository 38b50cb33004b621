/*
 * Fills the rows of a list widget with hotels from a list of VoSearchHotel entries. Each inflated
 * row keeps a ViewHolder in its tag so that recycled rows skip the view lookups. getView reads the
 * hotel at the given position and sets its name, an optional distance, a level label, a selected
 * marker, the price and an image. The list is held by reference, so the caller must call
 * notifyDataSetChanged after changing its contents.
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
import com.pelvobex.cn.model.entity.line.VoSearchHotel;
import com.pelvobex.cn.ui.widget.StarLevel;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ChangeHotelListAdapter extends BaseAdapter {

    private Context mContext;
    private List<VoSearchHotel> hotel;
    /**
     * Shared by every row: the image is cropped to fill its view, and hotel_list_default is shown
     * while loading and when loading fails.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.mipmap.hotel_list_default)
            .setFailureDrawableId(R.mipmap.hotel_list_default)
            .build();
    public ChangeHotelListAdapter(Context mContext,List<VoSearchHotel> hotel){
        this.mContext=mContext;
        this.hotel=hotel;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows, so the list widget never asks getView for an item.
        return hotel==null?0:hotel.size();
    }

    @Override
    public VoSearchHotel getItem(int position) {
        return hotel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // With no recycled row, a new one is inflated with a null parent, and its views are found
        // once and kept in the holder set as its tag.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_hotel_list_change_hotel,null);
             viewHolder.imageView= (ImageView) convertView.findViewById(R.id.iv_hotel_image_hotel_list_change_hotel);
            viewHolder.name= (TextView) convertView.findViewById(R.id.tv_hotel_name_hotel_list_change_hotel);
            viewHolder.distance= (TextView) convertView.findViewById(R.id.tv_distance_hotel_list_change_hotel);
            viewHolder.starLevel= (StarLevel) convertView.findViewById(R.id.starlevel_hotel_list_change_hotel);
            viewHolder.state= (TextView) convertView.findViewById(R.id.tv_state_hotel_list_change_hotel);
            viewHolder.price= (TextView) convertView.findViewById(R.id.tv_price_hotel_list_change_hotel);
            viewHolder.jinjixing= (TextView) convertView.findViewById(R.id.tv_jinjixing);
            convertView.setTag(viewHolder);
        }else {
            // A recycled row may still show another hotel, so every view below is set or hidden
            // again on each call.
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(getItem(position).getHotelName());
        // The distance is hidden when it is null or empty; otherwise the text is prefixed with a
        // distance label.
        if (!TextUtils.isEmpty(getItem(position).getDistance())) {
            viewHolder.distance.setVisibility(View.VISIBLE);
            viewHolder.distance.setText("距离：" + getItem(position).getDistance());
        }else {
            viewHolder.distance.setVisibility(View.GONE);
        }
        // Levels 0, 1 and 2 share the economy label, and 3 to 5 get star labels. Any other value
        // sets no text, so a recycled row keeps its previous label.
        switch (getItem(position).getHotelLevel()){
            case 0:
                viewHolder.jinjixing.setText("经济型");break;
            case 1:
                viewHolder.jinjixing.setText("经济型");break;
            case 2:
                viewHolder.jinjixing.setText("经济型");break;
            case 3:
                viewHolder.jinjixing.setText("三星级/舒适型");break;
            case 4:
                viewHolder.jinjixing.setText("四星级/高档型");break;
            case 5:
                viewHolder.jinjixing.setText("五星级/豪华型");break;

        }
        // The state marker is shown only when isSelected equals exactly 1.
        if (getItem(position).getIsSelected()==1){
            viewHolder.state.setVisibility(View.VISIBLE);
        }else {
            viewHolder.state.setVisibility(View.GONE);
        }
        viewHolder.price.setText("¥"+getItem(position).getPrice());
        // Only URLs starting with "http" (which includes "https") are loaded through xUtils; null,
        // empty or other URLs show the default picture directly.
        if (!TextUtils.isEmpty(getItem(position).getImageUrl()  )&& getItem(position).getImageUrl().startsWith("http")) {
            x.image().bind(viewHolder.imageView, getItem(position).getImageUrl(),imageOptions);
        }else{
            viewHolder.imageView.setImageResource(R.mipmap.hotel_list_default);
        }
        return convertView;
    }
    private class ViewHolder{
        TextView name,distance,state,price,jinjixing;
        StarLevel starLevel;
        ImageView imageView;

    }
}
