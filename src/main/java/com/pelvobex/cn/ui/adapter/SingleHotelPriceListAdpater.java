/*
 * Shows a hotel's rooms in an ExpandableListView, with each room as a group row and its booking
 * offers as child rows, paging the groups ten at a time. roomList and priceList are parallel: the
 * offers for room i sit at index i of priceList. getGroupCount caps the visible rooms at
 * itemCount, AddItemCount raises that cap, and the listener is told once every room fits. Each
 * child row's book button checks login, may ask for confirmation, stores the chosen room and offer
 * in the shared SingleHotelModel instance, then opens the guest-information screen and finishes
 * this activity.
 */
package com.pelvobex.cn.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.hotel.LineAppResultHotelBookingVo;
import com.pelvobex.cn.model.entity.hotel.LineAppResultRoomVo;
import com.pelvobex.cn.model.hotelModel.SingleHotelModel;
import com.pelvobex.cn.ui.activity.hotel.HotelInputInfoActivity;
import com.pelvobex.cn.ui.dialog.NormalDialog;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.List;

/**
 * Describe:酒店详情 <p>
 */
public class SingleHotelPriceListAdpater extends BaseExpandableListAdapter {

    /**
     * 成员变量
     */
    private Activity mContext;

    /**
     * Group data. Each room here needs a matching entry at the same index in priceList.
     */
    private List<LineAppResultRoomVo> roomList;
    /**
     * Offers per room, indexed in step with roomList. A null offer inside an entry is shown as a
     * no-room row.
     */
    private List<List<LineAppResultHotelBookingVo>> priceList;
    /**
     * Number of rooms currently allowed on screen. It starts at ten and only grows.
     */
    private int itemCount = 10;
    private OnNoMoreListener listener;

    /**
     * 构造方法
     */
    public SingleHotelPriceListAdpater(Context mContext,OnNoMoreListener listener,List<LineAppResultRoomVo> roomList,
                                       List<List<LineAppResultHotelBookingVo>> priceList) {
        // The cast throws ClassCastException if the context is not an Activity. An Activity is
        // needed because booking calls finish() on it.
        this.mContext = ((Activity)mContext);
        this.roomList=roomList;
        this.priceList=priceList;
        this.listener = listener;
    }

    /**
     * Allows ten more rooms and asks the list to redraw, which queries getGroupCount again. With
     * 23 rooms the visible count goes 10, 20, then 23 once itemCount reaches 30.
     */
    public void AddItemCount(){
        itemCount = itemCount + 10;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {

        // While itemCount is below the room count, only that page is shown. Otherwise all rooms
        // are shown and onNoMore fires, and it fires again on every later call to this method.
        // With exactly ten rooms it fires on the very first call. The listener must not be null.
        if(itemCount < roomList.size()) {
            return itemCount;
        }else{
            listener.onNoMore();
            return roomList.size();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads priceList at the room's index, so priceList needs at least as many entries as the
        // visible groups, or this throws IndexOutOfBoundsException.
        return priceList.get(groupPosition).size();
    }

    @Override
    public LineAppResultRoomVo getGroup(int groupPosition) {
        return roomList.get(groupPosition);
    }

    @Override
    public LineAppResultHotelBookingVo getChild(int groupPosition, int childPosition) {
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;

        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_hotel_price_group, null);
            groupViewHolder.tvRoomType = (TextView) convertView.findViewById(R.id.tv_room_type_hotel_price_group);
            groupViewHolder.tvRoomSize = (TextView) convertView.findViewById(R.id.tv_room_size_hotel_price_group);
            groupViewHolder.tvBedType = (TextView) convertView.findViewById(R.id.tv_bed_type_hotel_price_group);
            groupViewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price_hotel_price_group);
            groupViewHolder.ivUpDown = (ImageView) convertView.findViewById(R.id.iv_up_down_hotel_price_group);

            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        groupViewHolder.tvRoomType.setText(getGroup(groupPosition).getRoomName());
        groupViewHolder.tvRoomSize.setText(getGroup(groupPosition).getRoomSize());
        groupViewHolder.tvBedType.setText(getGroup(groupPosition).getRoomBedName());
        // Appending an empty string makes setText receive a String whatever type the minimum price
        // has. A bare int would be taken as a resource id.
        groupViewHolder.tvPrice.setText(getGroup(groupPosition).getMinPrice()+""); //最低价

        // The arrow is set on every bind to match the expanded state, because the view may be
        // recycled from a group in the other state.
        if(isExpanded) {
            groupViewHolder.ivUpDown.setImageResource(R.mipmap.gray_up);
        }else{
            groupViewHolder.ivUpDown.setImageResource(R.mipmap.gray_down);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_hotel_price, null);
            childViewHolder.tvRoomNum = (TextView) convertView.findViewById(R.id.tv_room_num_single_hotel_price);
            childViewHolder.tvConfirmationImmediately = (TextView) convertView.findViewById(R.id.tv_confirmation_immediately_single_hotel_price);
            childViewHolder.tvBedType = (TextView) convertView.findViewById(R.id.tv_bed_type_single_hotel_price);
            childViewHolder.tvBreakfast = (TextView) convertView.findViewById(R.id.tv_breakfast_single_hotel_price);
            childViewHolder.tvCancel = (TextView) convertView.findViewById(R.id.tv_cancel_msg_single_hotel_price);
            childViewHolder.btBook = (Button) convertView.findViewById(R.id.bt_goto_book_single_hotel_price);
            childViewHolder.llDetailList = (LinearLayout) convertView.findViewById(R.id.ll_hotel_price_detail_list_single_hotel_price);
            childViewHolder.priceList = (ListView) convertView.findViewById(R.id.lv_single_hotel_price);
            childViewHolder.tvJian= (TextView) convertView.findViewById(R.id.tv_jian);
            childViewHolder.tvNoRoom= (TextView) convertView.findViewById(R.id.tv_no_room);
            childViewHolder.llRoom= (LinearLayout) convertView.findViewById(R.id.ll_room_view);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        //显示
        if(getChild(groupPosition,childPosition)==null){
            childViewHolder.tvNoRoom.setVisibility(View.VISIBLE);
            childViewHolder.llRoom.setVisibility(View.GONE);
            // no booking data for this child, only the no-room hint is shown
            return convertView;
        }else {
            childViewHolder.tvNoRoom.setVisibility(View.GONE);
            childViewHolder.llRoom.setVisibility(View.VISIBLE);
        }
        // Each of the checks below may override the earlier ones. The net result is that the room
        // block is shown only when the detail list is non-null and non-empty and the book state is
        // not 2; otherwise the no-room hint is shown. For example, a non-empty list with book
        // state 2 ends with the hint, while book state 1 with a non-empty list ends with the room
        // shown.
        if((getChild(groupPosition,childPosition).getLineAppResultHotelBookingInfoVoList())==null){
            childViewHolder.tvNoRoom.setVisibility(View.VISIBLE);
            childViewHolder.llRoom.setVisibility(View.GONE);
        }else {
            childViewHolder.tvNoRoom.setVisibility(View.GONE);
            childViewHolder.llRoom.setVisibility(View.VISIBLE);
        }
        if((getChild(groupPosition,childPosition).getLineAppResultHotelBookingInfoVoList())!=null){
            if((getChild(groupPosition,childPosition).getLineAppResultHotelBookingInfoVoList().size()==0)){
                childViewHolder.tvNoRoom.setVisibility(View.VISIBLE);
                childViewHolder.llRoom.setVisibility(View.GONE);
            }else {
                childViewHolder.tvNoRoom.setVisibility(View.GONE);
                childViewHolder.llRoom.setVisibility(View.VISIBLE);
            }
        }
        if(getChild(groupPosition,childPosition).getBookState()==2){
            childViewHolder.tvNoRoom.setVisibility(View.VISIBLE);
            childViewHolder.llRoom.setVisibility(View.GONE);
        }else if(getChild(groupPosition,childPosition).getLineAppResultHotelBookingInfoVoList()!=null
                && getChild(groupPosition,childPosition).getLineAppResultHotelBookingInfoVoList().size()>0){
            childViewHolder.tvNoRoom.setVisibility(View.GONE);
            childViewHolder.llRoom.setVisibility(View.VISIBLE);
        }

        //子房间信息
        if(!TextUtils.isEmpty(getChild(groupPosition,childPosition).getStock())){
            // Stock arrives as a string and is parsed with Integer.valueOf, so a non-numeric value
            // throws NumberFormatException. Above 5000, a fixed label replaces the count and
            // tvJian is hidden. For example, "12" shows 12 with tvJian visible, and "6000" shows
            // the label.
            if(Integer.valueOf(getChild(groupPosition,childPosition).getStock()) >5000){
                childViewHolder.tvRoomNum.setText("充足");
                childViewHolder.tvJian.setVisibility(View.GONE);
            }else{
                childViewHolder.tvJian.setVisibility(View.VISIBLE);
                childViewHolder.tvRoomNum.setText(getChild(groupPosition,childPosition).getStock());
            }
        }else{
            childViewHolder.tvRoomNum.setText("");
            childViewHolder.tvJian.setVisibility(View.GONE);
        }
        // Only 0 and 1 are handled. Any other value keeps whatever visibility the recycled view
        // already had.
        if(getChild(groupPosition,childPosition).getIsInstantConfirm()==0){
            childViewHolder.tvConfirmationImmediately.setVisibility(View.GONE);
        } else if(1==getChild(groupPosition,childPosition).getIsInstantConfirm()){
            childViewHolder.tvConfirmationImmediately.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind, so the captured groupPosition and childPosition
        // match the row this recycled view now shows.
        childViewHolder.tvConfirmationImmediately.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"预定此房型，可以快速确认订单。",Toast.LENGTH_LONG).show();
            }
        });
        //床型
        childViewHolder.tvBedType.setText(getChild(groupPosition, childPosition).getBedName());
        //早餐
        childViewHolder.tvBreakfast.setText(getChild(groupPosition, childPosition).getBreakfastNew());
        //取消政策
        childViewHolder.tvCancel.setText(getChild(groupPosition, childPosition).getCancelTitle());
        // The row shows only the cancellation title. The full message is fetched at click time and
        // shown in a long toast.
        childViewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,getChild(groupPosition,childPosition).getCancelMsg(),Toast.LENGTH_LONG).show();
            }
        });
        //预定
        childViewHolder.btBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The offer is checked again at click time with the same null and empty rules used
                // for display. Each failing case shows the same toast.
                if (getChild(groupPosition,childPosition)==null) {
                    Toast.makeText(mContext, "该房型无库存，请选择其它房型", Toast.LENGTH_LONG).show();
                }else if(getChild(groupPosition,childPosition).getLineAppResultHotelBookingInfoVoList()==null){
                    Toast.makeText(mContext,"该房型无库存，请选择其它房型",Toast.LENGTH_LONG).show();
                }else if(getChild(groupPosition,childPosition).getLineAppResultHotelBookingInfoVoList().size()==0){
                    Toast.makeText(mContext,"该房型无库存，请选择其它房型",Toast.LENGTH_LONG).show();
                }else {

                    // When the user is not logged in, isLogin has already shown a toast and opened
                    // the login screen, so nothing more happens here.
                    if (!isLogin()) {

                    } else {
                        // Book state 1 asks for confirmation in a dialog first. Its positive
                        // button runs the same hand-off as the direct path below, and its negative
                        // button only closes the dialog.
                        if(getChild(groupPosition,childPosition).getBookState()==1) {

                            NormalDialog.Builder builder = new NormalDialog.Builder(mContext);
                            builder.setTitle("提示");
                            builder.setMessage("亲，个别日期存在无房情况，继续下单将只购买有房的日期？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(mContext, HotelInputInfoActivity.class);
                                    SingleHotelModel.getInstance().setLineAppResultHotelBookingVo(getChild(groupPosition, childPosition));
                                    SingleHotelModel.getInstance().setLineAppResultRoomVo(getGroup(groupPosition));
                                    SingleHotelModel.getInstance().setHotelOrderMsgModel(null);
                                    SingleHotelModel.getInstance().setRoomNum(1);
                                    SingleHotelModel.getInstance().getHotelCustomerList().clear();
                                    mContext.startActivity(intent);
                                    mContext.finish();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }else{

                            // The hand-off goes through the SingleHotelModel instance, not intent
                            // extras. The chosen offer and room are stored, the order message is
                            // cleared, the room count is reset to 1 and the guest list is emptied.
                            // The new activity is then started and this one finished.
                            Intent intent = new Intent(mContext, HotelInputInfoActivity.class);
                            SingleHotelModel.getInstance().setLineAppResultHotelBookingVo(getChild(groupPosition, childPosition));
                            SingleHotelModel.getInstance().setLineAppResultRoomVo(getGroup(groupPosition));
                            SingleHotelModel.getInstance().setHotelOrderMsgModel(null);
                            SingleHotelModel.getInstance().setRoomNum(1);
                            SingleHotelModel.getInstance().getHotelCustomerList().clear();
                            mContext.startActivity(intent);
                            mContext.finish();
                        }

                    }
                }

            }
        });

        // A new nested adapter is built on every bind from this offer's detail list. That list may
        // be null or empty when the no-room hint is showing.
        childViewHolder.priceList.setAdapter(new HotelPriceListAdapter(
            mContext, getChild(groupPosition, childPosition).getLineAppResultHotelBookingInfoVoList(),
              false, 0));
        return convertView;
    }

    /**
     * 登录验证
     */
    private boolean isLogin() {
        // Login is judged only by a non-empty chat activity id. When the id is empty, the user is
        // told and the login screen is opened with the "Hotel" tag before false is returned.
        boolean isLogin = true;
        String activityId = Utils.getChatActivityId(mContext);
        if (TextUtils.isEmpty(activityId)) {
            Utils.toast(mContext, "请先登录");
            AiyouUtils.openLogin(mContext,"Hotel");
            isLogin = false;
        }

        return isLogin;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so taps act only through their own widgets: the book
        // button and the cancel and instant-confirm texts.
        return false;
    }

    private static class GroupViewHolder {
        TextView tvRoomType;
        TextView tvRoomSize;
        TextView tvBedType;
        TextView tvPrice;
        ImageView ivUpDown;
    }

    private static class ChildViewHolder {
       TextView tvRoomNum;
        TextView tvConfirmationImmediately;
       TextView tvCancel;
       TextView tvBreakfast;
       TextView tvBedType;
       LinearLayout llDetailList;
       ListView priceList;
        Button btBook;
        TextView tvJian;
        TextView tvNoRoom;
        LinearLayout llRoom;
    }

    /**
     * Implemented by the host. getGroupCount calls it whenever all rooms are visible, which can
     * happen more than once.
     */
    public interface OnNoMoreListener{
        void onNoMore();
    }
}
