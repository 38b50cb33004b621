/*
 * Lists a hotel's nightly prices. Each row shows the check-in day as month and day, then either a
 * price in yuan or a no-room label when the price is zero, and optionally a room count. The
 * room-count flag and number come from the constructor and are the same for every row.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelBookingInfoVo;

import java.text.DecimalFormat;
import java.util.List;

public class HotelPriceListAdapter extends BaseAdapter {
    private Context mContext;
    private List<LineAppResultHotelBookingInfoVo> infoList;
    /**
     * Set once in the constructor. When it is false, the room-count block is hidden with GONE so
     * it takes no space.
     */
    private boolean isShowRoomNum;
    private int roomNum;

    public HotelPriceListAdapter(Context mContext, List<LineAppResultHotelBookingInfoVo> infoList, boolean isShowRoomNum, int roomNum) {
        this.mContext = mContext;
        this.infoList = infoList;
        this.isShowRoomNum = isShowRoomNum;
        this.roomNum = roomNum;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return infoList == null ? 0 : infoList.size();
    }

    @Override
    public LineAppResultHotelBookingInfoVo getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PriceViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PriceViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_hotel_price_list, null);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date_hotel_price_list);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price_hotel_price_list);
            viewHolder.llRoomNum = (LinearLayout) convertView.findViewById(R.id.ll_room_num_single_hotel_price_item);
            viewHolder.tvRoomNum = (TextView) convertView.findViewById(R.id.tv_room_num_single_hotel_price_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PriceViewHolder) convertView.getTag();
        }
        viewHolder.tvDate.setText(getDate(getItem(position).getCheckIN()));
        // Only an exact 0.0 price is treated as no room available. Any other value, including a
        // negative one, is shown as a price.
        if (getItem(position).getPrice() == 0.0) {
            viewHolder.tvPrice.setText("无房");
        } else {
            // Formats with at least one integer digit and exactly two decimals, so 12.5 shows as
            // "¥ 12.50" and 0.456 shows as "¥ 0.46".
            DecimalFormat df = new DecimalFormat("######0.00");
            viewHolder.tvPrice.setText("¥ " + df.format(getItem(position).getPrice()));
        }
        if (isShowRoomNum) {
            viewHolder.llRoomNum.setVisibility(View.VISIBLE);
            viewHolder.tvRoomNum.setText(roomNum + "");
        } else {
            viewHolder.llRoomNum.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Expects at least three dash-separated parts and keeps the second and third, so "A-03-05"
     * becomes "03月05日". With fewer than three parts it throws ArrayIndexOutOfBoundsException.
     */
    public String getDate(String date) {
        String[] strings = date.split("-");
        return strings[1] + "月" + strings[2] + "日";
    }

    private static class PriceViewHolder {
        TextView tvDate;
        TextView tvPrice;
        LinearLayout llRoomNum;
        TextView tvRoomNum;
    }
}
