/*
 * Lists the rooms chosen on a hotel detail screen, showing name, count, breakfast, prices and
 * cancellation text, with a delete action per row. Rows are read straight from the selected list
 * held by the LineDataModel singleton's hotel detail model, not from the constructor's data
 * argument, so that shared list is the single store. setSelectedRoom appends to it, the delete
 * button removes from it, and getSelectedRoomList returns it. After a delete the adapter only
 * calls RemoveSelectListener and leaves the refresh to the caller.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoSelectedRoom;
import com.pelvobex.cn.utils.PelvoBexLog;

import java.util.List;

public class SelectRoomHotelDetailListAdapter extends BaseAdapter{
    private Context mContext;
    private RemoveSelectListener listener;
    /**
     * Callback fired after a row's room has been removed from the shared list.
     */
    public interface RemoveSelectListener{
        void onRemoveSelect();
    }

    public SelectRoomHotelDetailListAdapter(Context context, List<VoSelectedRoom> data, RemoveSelectListener listener){
        mContext = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Count and items always go through the singleton, so changes made elsewhere to the
        // selected list appear on the next redraw.
        return LineDataModel.getInstance().getHotelDetailModel().getData().getSelectedList().size();
    }

    @Override
    public VoSelectedRoom getItem(int position) {
        return LineDataModel.getInstance().getHotelDetailModel().getData().getSelectedList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_room_hotel_detail,null);

            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_room_name_select_room_list);
            viewHolder.num = (TextView) convertView.findViewById(R.id.tv_room_num_select_room_list);
            viewHolder.haveBreadfast = (TextView) convertView.findViewById(R.id.tv_has_breakfast_select_room_list);
            viewHolder.totalPrice = (TextView) convertView.findViewById(R.id.tv_total_price_select_room_list);
            viewHolder.delete = (TextView) convertView.findViewById(R.id.tv_delete_select_room_list);
            viewHolder.unitPrice = (TextView) convertView.findViewById(R.id.tv_unit_price_select_room_list);
            viewHolder.cancelTitle = (TextView) convertView.findViewById(R.id.tv_cancel_title_select_room_list);
            viewHolder.cancelMsg = (TextView) convertView.findViewById(R.id.tv_cancel_msg_select_room_list);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PelvoBexLog.d(getItem(position).toString());
        viewHolder.name.setText(getItem(position).getRoomName());
        // The room count is wrapped with the room unit, e.g. 3 gives "(3间)".
        viewHolder.num.setText("("+getItem(position).getNum() + "间)");

        // Breakfast shows only when the flag equals 1. A positive count is printed with the
        // portion suffix, e.g. 2 gives "2份早餐", while 0 or less falls back to the generic
        // breakfast-included label.
        if(getItem(position).getIsHaveBreakfast() == 1){
            int num = getItem(position).getBreakfastNum();
            if(num > 0) viewHolder.haveBreadfast.setText(num + "份早餐");
            else viewHolder.haveBreadfast.setText("含早");
            viewHolder.haveBreadfast.setVisibility(View.VISIBLE);
        }else{
            // GONE collapses the breakfast slot, and it must be set on recycled views too, or a
            // previous row's breakfast text would remain visible.
            viewHolder.haveBreadfast.setVisibility(View.GONE);
        }

        viewHolder.totalPrice.setText("¥" + getItem(position).getTotalPrice());
        viewHolder.unitPrice.setText("¥" + getItem(position).getUnitPrice() + "间");
        viewHolder.cancelTitle.setText(getItem(position).getCancelTitle());
        viewHolder.cancelMsg.setText(getItem(position).getCancelMsg());

        // The position is stored on the view at bind time, and the click reads it back because the
        // same view is rebound to other positions when recycled.
        viewHolder.delete.setTag(position);
        final ViewHolder holder = viewHolder;
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unboxed int makes remove pick List.remove(int index), so the room is deleted
                // by position rather than by object.
                int pos = (int) holder.delete.getTag();
                LineDataModel.getInstance().getHotelDetailModel().getData().getSelectedList().remove(pos);
                PelvoBexLog.d(""+pos);
                PelvoBexLog.d(LineDataModel.getInstance().getHotelDetailModel().getData().getSelectedList().toString());
                // There is no notifyDataSetChanged here, so the redraw after a delete has to come
                // from the listener.
                listener.onRemoveSelect();
            }
        });

        return convertView;
    }

    public List<VoSelectedRoom> getSelectedRoomList() {
        // Returns null when no hotel detail model exists; otherwise it returns the live shared
        // list itself.
        if ((LineDataModel.getInstance().getHotelDetailModel()==null)){
            return null;
        }else {
            return LineDataModel.getInstance().getHotelDetailModel().getData().getSelectedList();
        }
    }

    public void setSelectedRoom(VoSelectedRoom selectedRoom){

        // Duplicate guard by price id: a room whose price id is already selected is ignored, and
        // no redraw happens.
        for (VoSelectedRoom room : LineDataModel.getInstance().getHotelDetailModel().getData().getSelectedList()){
            if (selectedRoom.getPriceId() == room.getPriceId()){
                return;
            }
        }
        LineDataModel.getInstance().getHotelDetailModel().getData().getSelectedList().add(selectedRoom);
        notifyDataSetChanged();


    }

    private static class ViewHolder{
        TextView name;
        TextView num;
        TextView delete;
        TextView haveBreadfast;
        TextView totalPrice;
        TextView unitPrice;
        TextView cancelTitle;
        TextView cancelMsg;

    }
}
