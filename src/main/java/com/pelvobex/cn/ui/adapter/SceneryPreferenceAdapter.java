/*
 * Binds scenery preference options to rows, each with an image, a name and a non-clickable check
 * box. A row is ticked when the caller's selected-preference list already holds a matching entry.
 * The row count is either the full option list or a fixed six, and setShowAll switches between
 * them and redraws. The adapter keeps the two lists it is given, so changes the caller makes to
 * either show up on the next refresh.
 */
package com.pelvobex.cn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.entity.HLSceneryPreference;
import com.pelvobex.cn.model.entity.line.VoLinePreference;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;

import java.util.List;

public class SceneryPreferenceAdapter extends BaseAdapter{
    private Context mContext;
    private List<HLSceneryPreference> preferenceList;
    /**
     * False is the collapsed mode, in which getCount reports six rows.
     */
    private boolean isShowAll = false;
    private List<VoLinePreference> dataList;

    public SceneryPreferenceAdapter(Context context,List<HLSceneryPreference> data,List<VoLinePreference> dataList){
        mContext = context;
        preferenceList = data;
        this.dataList = dataList;

    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // In collapsed mode only positions 0 to 5 are drawn, e.g. with ten options and showAll
        // false the last four are hidden.
        if(isShowAll)
            return preferenceList.size();
        else
            return 6;
    }

    @Override
    public HLSceneryPreference getItem(int position) {
        return preferenceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_scenery_preference,null);

            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_scenic_spot);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_scenic_spot);
            viewHolder.smoothCheckBox = (SmoothCheckBox) convertView.findViewById(R.id.scb_scenic_spot);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.image.setImageResource(getItem(position).getImageId());
        viewHolder.name.setText(getItem(position).getName());
        // The box is reset before the match test because rows are recycled; a view last used for a
        // ticked item would otherwise stay ticked.
        viewHolder.smoothCheckBox.setChecked(false);
        // Not clickable, so a tap does not toggle the box by itself; its state comes only from the
        // dataList match below.
        viewHolder.smoothCheckBox.setClickable(false);

        // A probe carrying this option's id and name is tested with List.contains, so matching
        // follows VoLinePreference's equals.
        VoLinePreference linePreference = new VoLinePreference();
        linePreference.setPreferenceId(getItem(position).getId());
        linePreference.setPreferenceName(getItem(position).getName());
        if(dataList.contains(linePreference))
            viewHolder.smoothCheckBox.setChecked(true,false);
        return convertView;
    }

    private static class ViewHolder{
        ImageView image;
        TextView name;
        SmoothCheckBox smoothCheckBox;
    }
}
