/*
 * Shows scenery search results as rows with a name and a check box, and toggles selection for a
 * tapped position. The constructor fixes one of two modes. With a destinations list, onSelete adds
 * or removes a VoRequireDestination built from the scenery in that caller-owned list. Without one,
 * selections live in an internal map keyed by sight id and are read back through
 * getSeleteSceneryList. getView ticks a row if its sight id is in the map or in the destinations
 * list, and every toggle ends in notifyDataSetChanged so rows redraw.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLScenery;
import com.pelvobex.cn.model.entity.line.VoRequireDestination;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.pelvobex.cn.utils.PelvoBexLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScenerySearchResultListAdapter extends BaseAdapter{
    private List<HLScenery> searchResultList = new ArrayList<>();
    private Context mContext;
    private int provinceId = 0;
    /**
     * Selected sceneries keyed by sight id, used only when destinations is null, so each sight can
     * be held once.
     */
    private Map<Integer,HLScenery> seleteMap = new HashMap<>();
    /**
     * Result buffer reused by getSeleteSceneryList.
     */
    private List<HLScenery> SeleteScenery = new ArrayList<>();
    /**
     * Caller's list, changed in place by onSelete; when null, the adapter works in map mode
     * instead.
     */
    private List<VoRequireDestination> destinations;

    public ScenerySearchResultListAdapter(Context context, List<HLScenery> data){
        mContext = context;
        searchResultList = data;
    }

    public ScenerySearchResultListAdapter(Context context, List<HLScenery> data, List<VoRequireDestination> destinations){
        mContext = context;
        searchResultList = data;
        this.destinations = destinations;
    }

    public void setProvinceId(int provinceId){
        this.provinceId = provinceId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchResultList.size();
    }

    @Override
    public HLScenery getItem(int position) {
        return searchResultList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_scenery,null);

            viewHolder.sceneryName = (TextView) convertView.findViewById(R.id.tv_scenery_name_list_item);
            viewHolder.isChoose = (SmoothCheckBox) convertView.findViewById(R.id.scb_scenery);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.sceneryName.setText(getItem(position).getSightName());
        // Map state is applied first; the destinations pass below can only turn the tick on, never
        // off.
        if(seleteMap.get(getItem(position).getSightId()) != null){
            PelvoBexLog.d("seleteMap has this scenery");
            viewHolder.isChoose.setChecked(true);
        }else{
            PelvoBexLog.d("seleteMap hasn't this scenery");
            viewHolder.isChoose.setChecked(false);
        }

        if(destinations != null){
            // Linear scan that compares sight ids and stops at the first match.
            for(VoRequireDestination destination : destinations){
                if(destination.getSightId() == getItem(position).getSightId()){
                    viewHolder.isChoose.setChecked(true,false);
                    PelvoBexLog.d("Destination中已经选择的景点--->"
                            + destination.getSightId() + "  " + destination.getSightName());
                    break;
                }
            }

        }
        // Selection changes come from onSelete, not from taps on the box itself.
        viewHolder.isChoose.setClickable(false);
        return convertView;
    }

    public List<HLScenery> getSeleteSceneryList() {
        // The same list instance is cleared and refilled on every call, so a list returned earlier
        // changes when this is called again. Its order follows HashMap iteration, not result
        // position.
        SeleteScenery.clear();
        for (HLScenery scenery : seleteMap.values())
            SeleteScenery.add(scenery);

        return SeleteScenery;
    }

    public void onSelete(int position){
        if (destinations != null){
            HLScenery scenery = getItem(position);
            VoRequireDestination destination = new VoRequireDestination();
            // This named entry becomes a province-level destination with type 1 and auto flag 1,
            // and the province id doubles as its sight id.
            if (scenery.getSightName().equals("帮我推荐")){
                destination.setType(1);
                destination.setIsAuto(1);
                destination.setSightName(scenery.getSightName());
                destination.setSightId(scenery.getProvinceId());
                destination.setProvinceId(scenery.getProvinceId());
                destination.setProvinceName(scenery.getProvinceName());
            }else {
                // Destination type codes: CITY maps to 1, GROUP to 3, anything else to 2.
                if (scenery.getDestinationType().equals("CITY")) {
                    destination.setType(1);
                } else if(scenery.getDestinationType().equals("GROUP")){
                    destination.setType(3);
                } else {
                    destination.setType(2);
                }
                destination.setProvinceId(scenery.getProvinceId());
                destination.setProvinceName(scenery.getProvinceName());
                destination.setCityId(scenery.getCityId());
                destination.setCityName(scenery.getCityName());
                destination.setSightId(scenery.getSightId());
                destination.setSightName(scenery.getSightName());
                destination.setProvinceId(scenery.getProvinceId());
                destination.setProvinceName(scenery.getProvinceName());
            }

            // Toggle: contains and remove match by VoRequireDestination's equals, so tapping the
            // same scenery twice adds an entry and then removes an equal one.
            if (destinations.contains(destination)){
                destinations.remove(destination);
            } else {
                destinations.add(destination);
            }
            PelvoBexLog.d(destinations.toString());
        } else {
            // Map-mode toggle keyed by sight id: the first tap stores the scenery and the second
            // removes it.
            if(seleteMap.get(getItem(position).getSightId()) == null)
                seleteMap.put(getItem(position).getSightId(),getItem(position));
            else
                seleteMap.remove(Integer.valueOf(getItem(position).getSightId()));
        }
        notifyDataSetChanged();
    }

    private static class ViewHolder{
        TextView sceneryName;
        SmoothCheckBox isChoose;
    }
}
