/*
 * Lists the flights for a route and tracks one chosen flight by its trafficId. The constructor
 * uses the current trafficId as the first choice. onSelect toggles the choice for a tapped
 * position and redraws, and getView checks the box on the row that matches the choice. Row fields
 * come straight from each VoRoutePlane, and stop text appears only for flights that report stops.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.LineDataModel;
import com.pelvobex.cn.model.entity.line.VoRoutePlane;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;

import java.util.List;

public class PlaneListAdapter extends BaseAdapter{
    private List<VoRoutePlane> planeList;
    private int trafficId;
    private Context mContext;
    /**
     * Holds the traffic id of the chosen flight, or 0 after the chosen flight is tapped again. A
     * row is checked when its trafficId equals this value.
     */
    private int TargetPlaneId;

    public PlaneListAdapter(Context context, List<VoRoutePlane> list, int trafficId){
        planeList = list;
        mContext = context;
        this.trafficId = trafficId;
        // Both fields start from the given id, so that flight is checked when the list first
        // appears.
        this.TargetPlaneId = trafficId;
    }

    @Override
    public int getCount() {
        return planeList.size();
    }

    @Override
    public VoRoutePlane getItem(int position) {
        return planeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_plane_listview, null);
            viewHolder.startTime = (TextView) convertView.findViewById(R.id.tv_start_time_item_flight_list);
            viewHolder.arriveTime = (TextView) convertView.findViewById(R.id.tv_arrive_time_item_flight_list);
            viewHolder.startAirport = (TextView) convertView.findViewById(R.id.tv_start_airport_item_flight_list);
            viewHolder.arrrveAirport = (TextView) convertView.findViewById(R.id.tv_arrive_airport_item_flight_list);
            viewHolder.changeImageView = (ImageView) convertView.findViewById(R.id.iv_change_item_flight_list);
            viewHolder.changeAirport = (TextView) convertView.findViewById(R.id.tv_change_airport_item_flight_list);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price_item_flight_list);
            viewHolder.airline = (TextView) convertView.findViewById(R.id.tv_airline_item_flight_list);
            viewHolder.flightNumber = (TextView) convertView.findViewById(R.id.tv_flight_number_item_flight_list);
            viewHolder.flightTime = (TextView) convertView.findViewById(R.id.tv_flight_time_item_flight_list);
            viewHolder.choosePlane = (SmoothCheckBox) convertView.findViewById(R.id.scb_choose_plane_item_flight_list);
            viewHolder.llNoPlane = (LinearLayout) convertView.findViewById(R.id.ll_no_plane_go_to_customer);
            viewHolder.llPlaneInfo= (LinearLayout) convertView.findViewById(R.id.ll_plane_info);
            viewHolder.tv_is_stop = (TextView) convertView.findViewById(R.id.tv_is_stop);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The no-plane block is hidden and the info block shown on every bind, so recycled rows
        // always display flight data.
        viewHolder.llNoPlane.setVisibility(View.GONE);
        viewHolder.llPlaneInfo.setVisibility(View.VISIBLE);
        viewHolder.airline.setText(getItem(position).getAirLine());
        viewHolder.arriveTime.setText(getItem(position).getArriveTime());
        viewHolder.startTime.setText(getItem(position).getStartTime());
        viewHolder.startAirport.setText(getItem(position).getStartPort());
        viewHolder.arrrveAirport.setText(getItem(position).getArrivePort());
        // Stop details show only when both isStop and stopNum are positive. One stop prints "经停",
        // and more stops add the count, so 3 gives "经停3次". Otherwise both stop views are hidden,
        // so a recycled row loses them.
        if(getItem(position).getIsStop() >0 && getItem(position).getStopNum() > 0){
            int stopNum = getItem(position).getStopNum();
            viewHolder.tv_is_stop.setVisibility(View.VISIBLE);
            viewHolder.changeAirport.setVisibility(View.VISIBLE);
            viewHolder.tv_is_stop.setText("经停" + (stopNum>1?stopNum+"次":""));
            viewHolder.changeAirport.setText(getItem(position).getStopCityArr());
        }else {
            viewHolder.tv_is_stop.setVisibility(View.GONE);
            viewHolder.changeAirport.setVisibility(View.GONE);
        }
        viewHolder.price.setText("¥" + getItem(position).getPrice());
        viewHolder.flightNumber.setText(getItem(position).getFlightNo());
        viewHolder.flightTime.setText(getItem(position).getFlightTime());

        if (LineDataModel.getInstance().getChangeTrafficTarget().getTrafficId() == getItem(position).getTrafficId()) {
            viewHolder.choosePlane.setChecked(true);
        }else{
            viewHolder.choosePlane.setChecked(false);
        }

        // The checked state follows TargetPlaneId, which onSelect changes before it redraws.
        if (TargetPlaneId == getItem(position).getTrafficId()) {
            viewHolder.choosePlane.setChecked(true);
        }else{
            viewHolder.choosePlane.setChecked(false);
        }

        // The checkbox takes no taps itself. Its state changes only through onSelect and the
        // redraw that follows.
        viewHolder.choosePlane.setClickable(false);
        return convertView;
    }

    /**
     * Toggles the choice and returns the newly chosen flight, or null. Example: with TargetPlaneId
     * at 12, tapping the row whose trafficId is 12 resets it to 0 and returns null, and tapping
     * that row again sets 12 and returns it. A position at or past the end changes nothing and
     * returns null.
     */
    public VoRoutePlane onSelect(int position){
        VoRoutePlane target = null;
        if(position < planeList.size()){
            if(TargetPlaneId == getItem(position).getTrafficId()){
                TargetPlaneId = 0;
                notifyDataSetChanged();
            }else {
                TargetPlaneId = getItem(position).getTrafficId();
                notifyDataSetChanged();
                target = getItem(position);
            }
        }
        return target;
    }

    private static class ViewHolder {
         TextView startTime; //出发时间
         TextView arriveTime;//到达时间
         TextView startAirport;//起飞机场
         TextView arrrveAirport;//到达机场
         ImageView changeImageView;//显示是否含有乘换
         TextView changeAirport;//乘换机场
         TextView price;//票价
         TextView airline;//航线
         TextView flightNumber;//飞机号
         TextView flightTime;//飞行时长
         SmoothCheckBox choosePlane;//选择飞机按钮
         LinearLayout llNoPlane;
         LinearLayout llPlaneInfo;
         TextView tv_is_stop; //是否经停
    }
}
