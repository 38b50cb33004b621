/*
 * Shows a caller-supplied list of scenic sights and tracks at most one chosen row. getView fills
 * each recycled row from the VoLineSight at that position: a duration line, the first picture or a
 * placeholder, the name, an arranged marker, a fee label and a checked state read from seleteMap.
 * The row's checkbox is not clickable, so selection changes only when the caller invokes
 * setSelect. setSelect updates the map and selectedSight, then redraws the list. The details link
 * opens SceneryDetailWebActivity with the sight id passed as a string extra.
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

public class AddSceneryListAdapter extends BaseAdapter {

    private Context mContext;
    private List<VoLineSight> sightList;

    /**
     * Keyed by row position, valued by that row's sight id; setSelect keeps it at zero or one
     * entry.
     */
    private Map<Integer, Integer> seleteMap = new HashMap<>();

    /**
     * Set by setSelect to the last tapped item, whether that tap selected or deselected it.
     */
    private VoLineSight selectedSight;

    public AddSceneryListAdapter(Context context, List<VoLineSight> hotels) {
        mContext = context;
        this.sightList = hotels;
    }

    @Override
    public int getCount() {
        return sightList.size();
    }

    @Override
    public VoLineSight getItem(int position) {
        // Returns null for a position at or past the end instead of throwing.
        return position >= getCount()? null : sightList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

         final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_scenery_add, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_scenery_image_item_scenery_add);
            viewHolder.imageSelected = (ImageView) convertView.findViewById(R.id.iv_scenery_image_selected);
            viewHolder.des = (TextView) convertView.findViewById(R.id.tv_scenery_des);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_scenery_name_item_scenery_add);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_scenery_price_item_scenery_add);
            viewHolder.level = (TextView) convertView.findViewById(R.id.tv_scenery_level_item_scenery_add);
            viewHolder.recommend = (TextView) convertView.findViewById(R.id.tv_is_recommend_scenery_add);
            viewHolder.smoothCheckBox = (SmoothCheckBox) convertView.findViewById(R.id.scb_scenery_add);
            viewHolder.tvYiAnPai = (TextView) convertView.findViewById(R.id.tv_already_choose_scenery);
            viewHolder.details = (TextView) convertView.findViewById(R.id.tv_scenery_details);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // freeTime is split as minutes. 95 gives 1 hour and 35 minutes, and both parts are
        // appended. 120 gives 2 hours with the minute part left off. Zero or less hides the line.
        if(getItem(position).getFreeTime() > 0){
            viewHolder.des.setVisibility(View.VISIBLE);
            String miaoshu = "游玩时长：";
            int hour = getItem(position).getFreeTime() / 60;
            int minute = getItem(position).getFreeTime() % 60;
            if (hour > 0)
                miaoshu = miaoshu + hour + "小时";
            if (minute > 0)
                miaoshu = miaoshu + minute + "分钟";
            viewHolder.des.setText(miaoshu);

        }else{
            viewHolder.des.setVisibility(View.GONE);
        }



        // Only the first picture URL is loaded, through the xUtils image loader; a null or empty
        // array falls back to the bundled placeholder.
        if(getItem(position).getPicUrl() != null){
            if(getItem(position).getPicUrl().length > 0){
                x.image().bind(viewHolder.image, getItem(position).getPicUrl()[0]);
            }else{
                viewHolder.image.setImageResource(R.mipmap.group_scenery);
            }
        }else{
            viewHolder.image.setImageResource(R.mipmap.group_scenery);
        }



        if(getItem(position).getSightName() != null){
            viewHolder.name.setText(getItem(position).getSightName());
        }else{
            viewHolder.name.setText("");
        }

        if (getItem(position).isSelected()){
            viewHolder.tvYiAnPai.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvYiAnPai.setVisibility(View.GONE);
        }


        // Values other than 0 and 1 leave the price text as it was.
        switch (getItem(position).getIsFree()) {
            case 0:
                viewHolder.price.setText("门票：收费");
                break;
            case 1:
                viewHolder.price.setText("门票：免费");
                break;
        }

        viewHolder.recommend.setVisibility(View.GONE);

        // A row counts as checked only when its position is a key in seleteMap.
        if (seleteMap.get(position) != null){
            viewHolder.imageSelected.setVisibility(View.VISIBLE);
            viewHolder.smoothCheckBox.setChecked(true);
        }else {
            viewHolder.imageSelected.setVisibility(View.GONE);
            viewHolder.smoothCheckBox.setChecked(false);
        }

        viewHolder.smoothCheckBox.setClickable(false);

        // Captured as a final local so the click listener opens the sight that was bound when the
        // row was drawn.
        final int id = getItem(position).getSightId();
        viewHolder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, SceneryDetailWebActivity.class).putExtra("sightId",id+""));
            }
        });

        return convertView;
    }

    public void setSelect(int position){
        // Picking an unchecked row clears any earlier entry first, so only one row is ever
        // checked; picking the checked row removes it, leaving none. Example: setSelect(2) then
        // setSelect(5) leaves {5=id}, and setSelect(5) again leaves {}.
        if (seleteMap.get(position) == null){
            seleteMap.clear();
            seleteMap.put(position, getItem(position).getSightId());
        }else{
            seleteMap.remove(position);
        }
        PelvoBexLog.d(seleteMap.toString());
        selectedSight = getItem(position);

        notifyDataSetChanged();
    }

    /**
     * Returns the live map, so changes made by the caller alter what getView draws.
     */
    public Map<Integer, Integer> getSelectMap(){
        return seleteMap;
    }

    public VoLineSight getSelectedSight(){
        return selectedSight;
    }



    private class ViewHolder {
        ImageView image;
        ImageView imageSelected;
        TextView des, name, price, level, recommend,tvYiAnPai,details;
        SmoothCheckBox smoothCheckBox;
    }

    public interface OnSeleteListener {
        void OnSelete(VoLineSight sight);
    }
}
