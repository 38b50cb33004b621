/*
 * Shows hotel rooms as an expandable list. Each group is a VoSearchRoom header, and its children
 * are the VoSelectHotelPrice rows in the entry of priceList at the same group position, so both
 * lists share one index. Groups are revealed ten at a time through AddItemCount, and the hosting
 * context is told through RoomAddCutListener once every room is shown. Tapping add or cut on a
 * price row updates the selection held in the shared LineDataModel hotel detail data, redraws the
 * list and then notifies the listener. setPriceList swaps in one group's prices and copies the
 * first price up to that group's header.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoSearchRoom;
import com.pelvobex.cn.model.entity.line.VoSelectHotelPrice;
import com.pelvobex.cn.model.entity.line.VoSelectedRoom;
import com.pelvobex.cn.utils.PelvoBexLog;

import java.util.List;

public class NoSelectPriceListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<List<VoSelectHotelPrice>> priceList;
    private List<VoSearchRoom> searchRoomList;
    private RoomAddCutListener listener;
    /**
     * Number of groups allowed to show at once. It starts at 10 and only grows, in steps of 10,
     * through AddItemCount.
     */
    private int itemCount = 10;
    public NoSelectPriceListAdapter(Context context, List<VoSearchRoom> list, List<List<VoSelectHotelPrice>> priceList) {
        mContext = context;
        this.priceList= priceList;
        searchRoomList = list;
        // The context is cast to the listener, so it must implement RoomAddCutListener or
        // construction throws ClassCastException.
        listener= (RoomAddCutListener) context;
    }

    /**
     * 每次增加十组数据
     */
    public void AddItemCount(){
        // Only the cap grows here. notifyDataSetChanged makes the list ask getGroupCount again and
        // draw the new groups.
        itemCount+=10;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        int count = 0;
        // Returns the cap while more rooms remain; otherwise it returns the full size and calls
        // onNoMore, which then happens on every count query. Example: with 25 rooms the count is
        // 10, then 20, and after the second AddItemCount the cap is 30, so 25 is returned and
        // onNoMore fires. An exact match such as a cap of 20 with 20 rooms also takes the else
        // branch.
        if(itemCount < searchRoomList.size()){
            count = itemCount;
        }else{
            listener.onNoMore();
            count = searchRoomList.size();
        }
        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // priceList must hold a non-null list at every group position that is shown.
        return priceList.get(groupPosition).size();
    }

    @Override
    public VoSearchRoom getGroup(int groupPosition) {
        return searchRoomList.get(groupPosition);
    }

    @Override
    public VoSelectHotelPrice getChild(int groupPosition, int childPosition) {
        return priceList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_no_select_room_group_hotel_detail, null);
            groupViewHolder.roomType = (TextView) convertView.findViewById(R.id.tv_room_type_name_no_select_room_group);
            groupViewHolder.bedType = (TextView) convertView.findViewById(R.id.tv_bed_type_no_select_room_group);
            groupViewHolder.roomNum = (TextView) convertView.findViewById(R.id.tv_room_num_no_select_room);
            groupViewHolder.unitPrice = (TextView) convertView.findViewById(R.id.tv_unit_price_no_select_price);
            groupViewHolder.upAndDown = (ImageView) convertView.findViewById(R.id.iv_up_and_down_group);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        groupViewHolder.roomType.setText(getGroup(groupPosition).getRoomTypeName());
        groupViewHolder.bedType.setText(getGroup(groupPosition).getBedType());
        // A capacity of zero or less clears the text, so a recycled row does not keep an older
        // count.
        if (getGroup(groupPosition).getCapacity() > 0) {
            groupViewHolder.roomNum.setText("可住人数：" + getGroup(groupPosition).getCapacity());
        } else {
            groupViewHolder.roomNum.setText("");
        }
        groupViewHolder.unitPrice.setText("¥" + getGroup(groupPosition).getUnitPrice());
        PelvoBexLog.d("Group = "+groupPosition+"  Price --->"+getGroup(groupPosition).getUnitPrice());
        if (isExpanded) {
            groupViewHolder.upAndDown.setImageResource(group_state_array[1]);
        } else {
            groupViewHolder.upAndDown.setImageResource(group_state_array[0]);
        }
        return convertView;
    }

    /**
     * Index 0 is drawn for a collapsed group and index 1 for an expanded one.
     */
    int[] group_state_array = {R.mipmap.gray_down, R.mipmap.gray_up};

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_no_select_price_child_hotel_detail, null);
            childViewHolder.price = (TextView) convertView.findViewById(R.id.tv_price_no_select_room_child);
            childViewHolder.breadfast = (TextView) convertView.findViewById(R.id.tv_have_breadfast_no_select_room_child);
            childViewHolder.cancel = (TextView) convertView.findViewById(R.id.tv_cancel_title_no_select_room_child);
            childViewHolder.roomNum = (TextView) convertView.findViewById(R.id.tv_residue_num_no_select_room_child);
            childViewHolder.add = (ImageView) convertView.findViewById(R.id.tv_room_add_no_select_room_child);
            childViewHolder.selectNum = (TextView) convertView.findViewById(R.id.tv_room_num_no_select_room_child);
            childViewHolder.cut = (ImageView) convertView.findViewById(R.id.iv_room_cut_no_select_room_child);
            childViewHolder.llRoomView= (LinearLayout) convertView.findViewById(R.id.ll_room_view);
            childViewHolder.tvNoRoom = (TextView) convertView.findViewById(R.id.tv_no_room);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // A null price entry shows only the no-room text. Both branches set both visibilities, so
        // a recycled row is reset either way.
        if (getChild(groupPosition, childPosition) != null) {
            childViewHolder.llRoomView.setVisibility(View.VISIBLE);
            childViewHolder.tvNoRoom.setVisibility(View.GONE);
            // A zero unit price also swaps to the no-room text. The fields below are still filled
            // and the click listeners are still attached.
            if(getChild(groupPosition,childPosition).getUnitPrice() == 0) {
                childViewHolder.llRoomView.setVisibility(View.GONE);
                childViewHolder.tvNoRoom.setVisibility(View.VISIBLE);
            }
            childViewHolder.price.setText("¥" + getChild(groupPosition, childPosition).getUnitPrice());
            // Flag 1 with a positive count shows the count, so 2 becomes "2份早餐". Flag 1 with a
            // count of 0 shows "含早", and any other flag shows "无早".
            if (getChild(groupPosition, childPosition).getIsHaveBreakfast() == 1) {
                int breakfastNum = getChild(groupPosition,childPosition).getBreakfastNum();
                if(breakfastNum > 0) {
                    childViewHolder.breadfast.setText(breakfastNum+"份早餐");
                }else {
                    childViewHolder.breadfast.setText("含早");
                }
            } else {
                childViewHolder.breadfast.setText("无早");
            }
            childViewHolder.cancel.setText(getChild(groupPosition, childPosition).getCancelTitle());
            // Counts above 5000 show fixed text instead of the number. A count of exactly 5000
            // still prints as "剩余 5000间".
            if(getChild(groupPosition,childPosition).getLeftNum() > 5000){
                childViewHolder.roomNum.setText("剩余 充足");
            }else {
                childViewHolder.roomNum.setText("剩余 " + getChild(groupPosition, childPosition).getLeftNum() + "间");
            }
            // Listeners are set on every bind because the view may be recycled from another row.
            // The captured final positions point at this row.
            childViewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection lives in the shared model, keyed by price id, and the row's
                    // left count is passed along with it. The redraw then refreshes every
                    // selected-count label before the listener is told.
                    LineDataModel.getInstance().getHotelDetailModel().getData().addSelectedRoomByPriceId(getChild(groupPosition, childPosition).getPriceId(), getChild(groupPosition, childPosition).getLeftNum());
                    notifyDataSetChanged();
                    listener.onAdd(groupPosition, childPosition);
                }
            });
            // The count is read back from the shared model, so it reflects add and cut taps from
            // any row with the same price id. When there is no entry yet, the count shows 0.
            VoSelectedRoom room = LineDataModel.getInstance().getHotelDetailModel().getData().getSelectedRoomByPriceId(getChild(groupPosition, childPosition).getPriceId());
            if (room == null) {
                childViewHolder.selectNum.setText("0");
            } else {
                childViewHolder.selectNum.setText("" + room.getNum());
            }
            childViewHolder.cut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same order as add: update the model, redraw, then notify.
                    LineDataModel.getInstance().getHotelDetailModel().getData().cutSelectedRoomByPriceId(getChild(groupPosition, childPosition).getPriceId());
                    notifyDataSetChanged();
                    listener.onCut(groupPosition, childPosition);
                }
            });
        } else {
            childViewHolder.llRoomView.setVisibility(View.GONE);
            childViewHolder.tvNoRoom.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    private static class GroupViewHolder {
        TextView roomType;
        TextView bedType;
        TextView roomNum;
        TextView unitPrice;
        ImageView upAndDown;
    }

    private static class ChildViewHolder {
        TextView price;
        TextView breadfast;
        TextView cancel;
        TextView roomNum;
        ImageView add;
        TextView selectNum;
        ImageView cut;
        LinearLayout llRoomView;
        TextView tvNoRoom;
    }
    public interface RoomAddCutListener{
        void onAdd(int groupPosition, int childPosition);
        void onCut(int groupPosition, int childPosition);
        void onNoMore();
    }

    /**
     * Replaces one group's prices. position must already exist in priceList, since List.set does
     * not grow the list. When the new list starts with a non-null price, its unit price is copied
     * to the group so the header matches. An empty list or a null first entry leaves the header
     * price as it was.
     */
    public void setPriceList(int position,List<VoSelectHotelPrice> list){
        priceList.set(position,list);
        if(!list.isEmpty()){
            if(list.get(0) != null) {
                searchRoomList.get(position).setUnitPrice(list.get(0).getUnitPrice());
                PelvoBexLog.d(searchRoomList.get(position).toString());
            }
        }
        notifyDataSetChanged();
    }
}
