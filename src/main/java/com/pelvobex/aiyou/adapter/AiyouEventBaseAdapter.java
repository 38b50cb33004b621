/*
 * Binds EventListInfo entries to event rows that show a colored type label, a description, a
 * formatted last time, a city-prefixed name, an unread badge and an icon. Row views are recycled
 * through a ViewHolder stored in the view tag. Every field is rewritten on each bind, so a
 * recycled row keeps none of its earlier content.
 */
package com.pelvobex.aiyou.adapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.jalredex.chat.bean.EventListInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.TimesUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

/****
 * 伴游-事件adapter
 *
 */
public class AiyouEventBaseAdapter extends BaseAdapter {
    private FragmentActivity mActivity;
    private ArrayList<EventListInfo>  mEventList;

    /**
     * Label backgrounds by type: index 1 for type 2, index 2 for type 1, index 3 for type 5, and
     * index 0 for every other type.
     */
    int[] backs = new int[]{
            R.drawable.shape_aiyou_item_label_green,
            R.drawable.shape_aiyou_item_label_blue,
            R.drawable.shape_aiyou_item_label_yellow,
            R.drawable.shape_aiyou_item_label_reg
    };

    public AiyouEventBaseAdapter(FragmentActivity activity, ArrayList<EventListInfo> eventList) {
        this.mActivity = activity;
        this.mEventList = eventList;
    }

    @Override
    public int getCount() {
        return mEventList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds or recycles the row, then fills it from the entry at this position in the shared
     * list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.fragment_aiyou_event_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EventListInfo eventListInfo = mEventList.get(position);

        int type = eventListInfo.getType();
        // The final else gives every type other than 1, 2 and 5 the green background, including
        // zero and negative values.
        if (type == 2) {
            holder.label.setBackgroundResource(backs[1]);
        } else if (type == 1) {
            holder.label.setBackgroundResource(backs[2]);
        } else if (type ==5){
            holder.label.setBackgroundResource(backs[3]);
        } else{
            holder.label.setBackgroundResource(backs[0]);
        }
        holder.label.setText(AiyouUtils.getGroupTypeName(type));
        holder.say.setText(eventListInfo.getDiscription());
        // A last time of zero means none is recorded, so the time text is cleared rather than
        // formatted.
        holder.time.setText(eventListInfo.getLast_time()==0 ? "" : TimesUtils.getShowTimeForEvent(eventListInfo.getLast_time()));
        // With a city the name reads "city-name", for example "Paris-Trip"; with an empty or null
        // city only the name is shown.
        if (TextUtils.isEmpty(eventListInfo.getCity())){
            holder.name.setText(eventListInfo.getName());
        }else {
            holder.name.setText(eventListInfo.getCity()+"-"+eventListInfo.getName());
        }
        // The badge shows only for a positive unread count, but its text is set in every case.
        holder.dot.setVisibility(eventListInfo.getNoRead()>0 ? View.VISIBLE : View.GONE);
        holder.dot.setText(eventListInfo.getNoRead() + "");//未读数量
        // An empty or null image falls back to the default chat icon; otherwise xUtils loads the
        // image with the shared option.
        if (TextUtils.isEmpty(eventListInfo.getImage())){
            holder.ico.setImageResource(R.mipmap.chat_default_ico);
        }else{
            x.image().bind(holder.ico, eventListInfo.getImage(), Utils.getXimageOption());
        }
        LogUtils.d("eventListInfo.getImage()::"+eventListInfo.getImage());
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView label;
        TextView say;
        TextView dot;
        TextView time;
        ImageView ico;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.aiyou_event_item_name);
            label = (TextView) convertView.findViewById(R.id.aiyou_event_item_label);

            say = (TextView) convertView.findViewById(R.id.aiyou_event_item_say);
            dot = (TextView) convertView.findViewById(R.id.aiyou_event_item_notify_redDot);
            time = (TextView) convertView.findViewById(R.id.aiyou_event_item_time);
            ico = (ImageView) convertView.findViewById(R.id.aiyou_event_item_ico);
        }
    }
}
