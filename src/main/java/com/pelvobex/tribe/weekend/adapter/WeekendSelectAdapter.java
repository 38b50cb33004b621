/*
 * Lists weekend activities so that one can be picked, covering the chosen row with a mask. The
 * choice is held in selectedId, selectedTitle and selectedPic: a tap on a row stores that row's
 * id, title and thumbnail and redraws the list, and the getters let the host read the choice back.
 * setSelectedId changes only the id, so the title and picture stay as they were until a row is
 * tapped.
 */
package com.pelvobex.tribe.weekend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.weekend.bean.WeekendList;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.x;

/**
 * 周末活动 Adapter 选择了之后、下次还打开进来，需要默认显示已经选择的内容
 */
public class WeekendSelectAdapter extends BaseAdapter
{
    Context mContext;
    List<WeekendList.WeekendListVo> mData;
    /**
     * Defaults to 0, so before any selection only an activity whose id is 0 would be masked.
     */
    int selectedId = 0; // 界面选中的活动ID

    String selectedTitle = "";
    String selectedPic = "";
    public void setSelectedId(int selectedId)
    {
        this.selectedId = selectedId;
    }
    public int getSelectedId()
    {
        return selectedId;
    }
    public String geSelectedTitle(){
        return selectedTitle;
    }
    public String getSelectedPic(){
        return selectedPic;
    }

    public WeekendSelectAdapter(Context mContext, List<WeekendList.WeekendListVo> data)
    {
        this.mContext = mContext;
        this.mData = data;

    }

    @Override
    public int getCount()
    {
        // The list given to the constructor must be non-null.
        return mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position, not the record.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        HolderWeekend holder;
        if (convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.item_weekend_for_select, null);
            holder = new HolderWeekend(convertView);
            convertView.setTag(holder);

        }
        else
        {
            holder = (HolderWeekend) convertView.getTag();
        }

        final WeekendList.WeekendListVo item = mData.get(position);
        // Thumbnails are loaded through xUtils' image binding rather than the loader used by
        // WeekendAdapter.
        x.image().bind(holder.image, item.thumb);
        holder.title.setText(item.title);
        holder.description.setText(item.subTitle);

        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(item.areaName)){
            // The area is followed by " | " only when it is present, so the time text then starts
            // the line.
            builder.append(item.areaName + " | ");
        }

        // Weekday-cycle activities (type 2) show their cycle text; every other type shows the
        // preformatted activityTime.
        if(item.actimeType == 2){
            builder.append(item.cycWeekdayStr);
        }else{
            builder.append(item.activityTime);
        }
        holder.date.setText(builder.toString());
        holder.type.setText(item.className);
        String wantGo = item.favorites + "人想去";
        holder.wantGo.setText(Utils.setTextColorInText(wantGo, String.valueOf(item.favorites), Color.parseColor("#F36040")));
        // The price string is shown as given, with no separate free-of-charge case.
        holder.hasNumber.setText(item.price);

        // The mask is recomputed on every bind, which is what moves it after notifyDataSetChanged.
        holder.prl_selected_mask.setVisibility(item.activityId == selectedId ? View.VISIBLE : View.GONE);

        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // All three fields are set together so the getters stay consistent; tapping the
                // already selected row keeps it selected rather than clearing it.
                selectedId = item.activityId;
                selectedTitle = item.title;
                selectedPic = item.thumb;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private class HolderWeekend
    {
        ImageView image;
        TextView title;
        TextView hasNumber;
        TextView description;
        TextView date;
        TextView wantGo;
        View layout;
        TextView type;
        View prl_selected_mask;

        public HolderWeekend(View convertView)
        {
            image = (ImageView) convertView.findViewById(R.id.tribe_item_weekend_image);
            title = (TextView) convertView.findViewById(R.id.tribe_item_weekend_title);
            hasNumber = (TextView) convertView.findViewById(R.id.tribe_item_weekend_number);
            description = (TextView) convertView.findViewById(R.id.tribe_item_weekend_description);
            date = (TextView) convertView.findViewById(R.id.tribe_item_weekend_date);
            wantGo = (TextView) convertView.findViewById(R.id.tribe_item_weekend_wantGo);
            layout = convertView.findViewById(R.id.tribe_item_weekend_layout);
            type = (TextView) convertView.findViewById(R.id.tv_weekend_type);
            prl_selected_mask = convertView.findViewById(R.id.prl_selected_mask);
        }
    }
}
