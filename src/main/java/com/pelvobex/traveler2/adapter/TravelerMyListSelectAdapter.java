/*
 * Drives a list of traveler entries whose multi-selection mode is fixed when the adapter is built.
 * A tap toggles an entry in a map keyed by superId, redraws that row's mask from the map and then
 * tells the registered ItemClickListener, so the host can read getSelectItems afresh. When
 * multi-selection is off, no tap handler is attached and the map stays empty.
 */
package com.pelvobex.traveler2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.Traveler2ListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class TravelerMyListSelectAdapter extends BaseAdapter {
    private Context mContext;
    List<Traveler2ListItem.Data.Traveler2ListVo> mData;
    /**
     * Set only by the constructor, so rows never switch between selectable and not.
     */
    boolean isMulti = true;
    ItemClickListener itemClickListener;

    public interface ItemClickListener {
        /**
         * Carries no argument; the listener has to ask getSelectItems for the new selection.
         */
        void onItemClick();
    }

    /**
     * Insertion-ordered, so getSelectItems returns entries in the order they were first tapped.
     */
    private Map<Integer, Traveler2ListItem.Data.Traveler2ListVo> selectItems = new LinkedHashMap<>();

    public TravelerMyListSelectAdapter(Context context, List<Traveler2ListItem.Data.Traveler2ListVo> data, boolean multi) {
        mContext = context;
        mData = data;
        isMulti = multi;
    }

    /**
     * Returns a new list, so changing it leaves the adapter's selection untouched.
     */
    public List<Traveler2ListItem.Data.Traveler2ListVo> getSelectItems() {
        List<Traveler2ListItem.Data.Traveler2ListVo> item = new ArrayList<>();
        item.addAll(selectItems.values());
        return item;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_traveler, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final Traveler2ListItem.Data.Traveler2ListVo item = mData.get(position);
        if (!TextUtils.isEmpty(item.imgUrl))
            x.image().bind(holder.iv_pic, item.imgUrl);
        else
            holder.iv_pic.setImageResource(R.mipmap.traveler2_bg_no_cover);
        holder.iv_video_tag.setVisibility("Video".equals(item.type) ? View.VISIBLE : View.GONE);

        // Evaluated even when multi-selection is off; the map is then empty, so the mask stays
        // hidden.
        holder.prl_selected_mask.setVisibility(selectItems.containsKey(item.superId) ? View.VISIBLE : View.GONE);
        holder.tv_title.setText(TextUtils.isEmpty(item.title) ? "请填写标题内容" : item.title);

        if (!TextUtils.isEmpty(item.createTime)) {
            String timeStr = item.createTime;
            // Drops everything from the first space on, so only the leading part of the timestamp
            // shows; an empty value clears the text so a recycled row does not keep the old one.
            if (timeStr.contains(" ")) timeStr = timeStr.split(" ")[0];
            holder.tv_create_time.setText("创建于 " + timeStr);
        } else {
            holder.tv_create_time.setText("");
        }

        if (isMulti) {
            final ViewHolder finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectItems.containsKey(item.superId))
                        selectItems.remove(item.superId);
                    else
                        selectItems.put(item.superId, item);
                    finalHolder.prl_selected_mask.setVisibility(selectItems.containsKey(item.superId) ? View.VISIBLE : View.GONE);
                    // Called after the map and mask are updated, so the listener sees the new
                    // selection.
                    if (itemClickListener != null) itemClickListener.onItemClick();
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView iv_pic;
        View iv_video_tag;
        View prl_selected_mask;
        TextView tv_title;
        TextView tv_create_time;

        public ViewHolder(View view) {
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            iv_video_tag = view.findViewById(R.id.iv_video_tag);
            prl_selected_mask = view.findViewById(R.id.prl_selected_mask);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
        }
    }
}
