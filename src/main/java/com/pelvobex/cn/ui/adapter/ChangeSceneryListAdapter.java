/*
 * Fills the rows of a list widget with scenic spots from a list of VoLineSight entries and tracks
 * a single chosen row by position. setSelect toggles a position in seleteMap, first clearing any
 * other entry, records that sight and calls notifyDataSetChanged. getView then redraws each row's
 * checkbox and selected image from the map. The checkbox itself is made non-clickable, so the
 * selection changes only through setSelect. getSelectedSight and getSelectMap let the caller read
 * the choice, and a details view in each row opens SceneryDetailWebActivity for that sight.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.model.entity.line.VoLineSight;
import com.pelvobex.cn.ui.activity.line.SceneryDetailWebActivity;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;
import com.pelvobex.cn.utils.PelvoBexLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ChangeSceneryListAdapter extends BaseAdapter {
    private Context mContext;
    private List<VoLineSight> sightList;
    /**
     * Holds the sight from the last setSelect call, even when that call removed the selection.
     */
    private VoLineSight selectedSight;
    /**
     * Maps a row position to its sight id. It holds at most one entry, because setSelect clears
     * the map before adding one.
     */
    private Map<Integer,Integer> seleteMap = new HashMap<>();
    public ChangeSceneryListAdapter(Context mContext,List<VoLineSight> sightList){
        this.mContext=mContext;
        this.sightList=sightList;
    }
    @Override
    public int getCount() {
        // The list must not be null here, because its size is read directly.
        return sightList.size();
    }

    @Override
    public VoLineSight getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        return position>=getCount()?null:sightList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_scenery_add,null);
            viewHolder.image= (ImageView) convertView.findViewById(R.id.iv_scenery_image_item_scenery_add);
            viewHolder.imageSelected = (ImageView)convertView.findViewById(R.id.iv_scenery_image_selected);
            viewHolder.des= (TextView) convertView.findViewById(R.id.tv_scenery_des);
            viewHolder.name= (TextView) convertView.findViewById(R.id.tv_scenery_name_item_scenery_add);
            viewHolder.price= (TextView) convertView.findViewById(R.id.tv_scenery_price_item_scenery_add);
            viewHolder.level= (TextView) convertView.findViewById(R.id.tv_scenery_level_item_scenery_add);
            viewHolder.recommend= (TextView) convertView.findViewById(R.id.tv_is_recommend_scenery_add);
            viewHolder.smoothCheckBox = (SmoothCheckBox)convertView.findViewById(R.id.scb_scenery_add);
            viewHolder.tvYiAnPai = (TextView)convertView.findViewById(R.id.tv_already_choose_scenery);
            viewHolder.details = (TextView)convertView.findViewById(R.id.tv_scenery_details);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // The free time is in minutes and is split into hours and minutes. For example, 90 gives
        // h=1 and m=30 ("1小时30分钟"), 120 gives only "2小时", and 0 or less hides the line.
        if (getItem(position).getFreeTime()>0){
            viewHolder.des.setVisibility(View.VISIBLE);
            int h=getItem(position).getFreeTime()/60;
            int m=getItem(position).getFreeTime()%60;
            String des="游玩时长：";
            if (h>0){
                des+=h+"小时";
            }
            if (m>0){
                des+=m+"分钟";
            }
            viewHolder.des.setText(des);
        }else {
            viewHolder.des.setVisibility(View.GONE);
        }
        // Only the first picture URL is loaded; a null or empty array shows group_scenery.
        if (getItem(position).getPicUrl()!=null){
            if (getItem(position).getPicUrl().length>0){
                x.image().bind(viewHolder.image,getItem(position).getPicUrl()[0]);
            }else {
                viewHolder.image.setImageResource(R.mipmap.group_scenery);
            }
        }else {
            viewHolder.image.setImageResource(R.mipmap.group_scenery);
        }
        if (getItem(position).getSightName()!=null){
            viewHolder.name.setText(getItem(position).getSightName());
        }else {
            viewHolder.name.setText("");
        }
        // An isFree value of 0 shows a paid ticket and 1 shows a free ticket. Other values set no
        // text, so a recycled row keeps its old price line.
        switch (getItem(position).getIsFree()){
            case 0:
                viewHolder.price.setText("门票：收费");break;
            case 1:
                viewHolder.price.setText("门票：免费");break;
        }
        // This marker follows the sight's own isSelected flag, not seleteMap.
        if (getItem(position).isSelected()){
            viewHolder.tvYiAnPai.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvYiAnPai.setVisibility(View.GONE);
        }
        // The recommend label is hidden on every row.
        viewHolder.recommend.setVisibility(View.GONE);
        // The check state comes from seleteMap. setChecked(true, true) is called only when the box
        // is not already checked, and the selected image is shown in that same branch.
        if (seleteMap.get(position) != null){
            if (!viewHolder.smoothCheckBox.isChecked()){
                viewHolder.smoothCheckBox.setChecked(true,true);
                viewHolder.imageSelected.setVisibility(View.VISIBLE);
            }
        }else{
            viewHolder.smoothCheckBox.setChecked(false);
            viewHolder.imageSelected.setVisibility(View.GONE);
        }

        // Taps do not toggle the box itself, so seleteMap stays the only source of the check
        // state.
        viewHolder.smoothCheckBox.setClickable(false);

        // The id is copied into a final local for the listener. A new listener is set on every
        // bind, so a recycled row opens the sight it currently shows.
        final int id = getItem(position).getSightId();
        // The sight id is passed as a String extra under "sightId".
        viewHolder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置景点跳转
                mContext.startActivity(new Intent(mContext,SceneryDetailWebActivity.class).putExtra("sightId",""+id));
            }
        });
        return convertView;
    }
    private class ViewHolder{
        ImageView image;
        ImageView imageSelected;
        TextView des,name,recommend,price,level;
        SmoothCheckBox smoothCheckBox;
        TextView tvYiAnPai;
        TextView details;
    }
    public VoLineSight getSelectedSight(){
        return selectedSight;
    }

    /**
     * Returns the adapter's own map, not a copy, so changes made by the caller show up on the next
     * redraw.
     */
    public Map<Integer, Integer> getSelectMap(){
        return seleteMap;
    }
    public interface OnSeleteListener{
        void OnSelete(VoLineSight sight);
    }
    /**
     * Toggles a single selection. For example, if position 5 is chosen, calling with 2 leaves {2:
     * id of 2}, and calling with 2 again empties the map. selectedSight still points at item 2
     * after that second call.
     */
    public void setSelect(int position){
        if (seleteMap.get(position) == null){
            seleteMap.clear();
            seleteMap.put(position,getItem(position).getSightId());
        }else {
            seleteMap.remove(position);
        }
        selectedSight = getItem(position);
        PelvoBexLog.d(seleteMap.toString());
        PelvoBexLog.d(selectedSight.toString());
        // Redraws all rows so that each checkbox matches the updated map.
        notifyDataSetChanged();
    }
}
