/*
 * Shows a full-screen breakdown of a hotel order. The header gives night count, room count and
 * total price, and the list has one row per booking-info entry, with that entry's check-in date
 * and price times the room count. The content is set up in the constructor, so the views exist
 * before show(). Tapping the container view dismisses the dialog.
 */
package com.pelvobex.cn.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelBookingInfoVo;

import java.util.List;

public class HotelOrderInfoDialog extends Dialog{
    double price;
    int nightNum;
    int roomNum;
    List<LineAppResultHotelBookingInfoVo> infoList;
    TextView tv_info;
    TextView tv_price;
    ListView lv_list;

    public HotelOrderInfoDialog(Context context, int nightNum, int roomNum, double price, List<LineAppResultHotelBookingInfoVo> infoList) {
        super(context, R.style.Transparent_NoTitle);
        this.infoList=infoList;
        this.nightNum=nightNum;
        this.roomNum=roomNum;
        this.price=price;
        // Runs after the fields are assigned, because init formats them straight into the views.
        init();
    }

    private void init(){
        setContentView(R.layout.dialog_hotel_order_info);
        // The window is forced to fill the screen, so the container that dismisses on tap covers
        // the whole display.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        tv_info=(TextView) findViewById(R.id.tv_info);
        tv_price=(TextView) findViewById(R.id.tv_price);
        lv_list=(ListView) findViewById(R.id.lv_list);

        //设置值
        tv_info.setText(nightNum+"晚，"+roomNum+"间 共");
        // The double prints in Java's default form, so a price of 598.0 shows as "¥598.0". The
        // line above writes 2 nights and 1 room as "2晚，1间 共".
        tv_price.setText("¥"+price);
        lv_list.setAdapter(new PriceAdapter());


        // Any tap that reaches this container closes the dialog.
        findViewById(R.id.v_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    class PriceAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list shows an empty list instead of failing.
            return infoList==null?0:infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView==null){
                convertView=View.inflate(getContext(),R.layout.item_hotel_price_info,null);
                holder=new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)(convertView.getTag());
            }

            LineAppResultHotelBookingInfoVo info = infoList.get(position);
            holder.tv_date.setText(info.getCheckIN());
            // The row uses the dialog's room count for every date; with price 299.0 and 2 rooms
            // the row reads "¥299.0 X 2间".
            holder.tv_info.setText("¥"+info.getPrice()+" X "+roomNum+"间");
            return convertView;
        }

        class ViewHolder{
            TextView tv_date;
            TextView tv_info;
            public ViewHolder(View root){
                tv_date=(TextView) root.findViewById(R.id.tv_date);
                tv_info=(TextView) root.findViewById(R.id.tv_info);
            }
        }
    }
}
