/*
 * Backs a selectable list of travel lines. Each row shows one LineVo, and tapping a row toggles it
 * in a selection map keyed by lineId. getView reads that map to draw the selected mask, so rows
 * the list recycles still show the current state. getSelectedItems later turns the selected
 * entries into ProductInfo objects in the order they were first selected. Both methods share that
 * map, so selections last as long as the adapter and survive scrolling.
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
import com.pelvobex.traveler2.bean.LineItem;
import com.pelvobex.traveler2.bean.ProductInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class TravelerLineSelectAdapter extends BaseAdapter {
    private Context mContext;
    private List<LineItem.Data.LineVo> mData;

    /**
     * LinkedHashMap keeps tap order for getSelectedItems, and keying by lineId means two rows with
     * the same lineId share one selection state.
     */
    private Map<Integer, LineItem.Data.LineVo> selectItems = new LinkedHashMap<>();

    public TravelerLineSelectAdapter(Context context, List<LineItem.Data.LineVo> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Builds a fresh list on each call; with nothing selected it returns an empty list, not null.
     */
    public ArrayList<ProductInfo> getSelectedItems() {
        ArrayList<ProductInfo> adds = new ArrayList<>();

        if (selectItems.size() > 0) {
            for (LineItem.Data.LineVo lineVo : selectItems.values()) {
                ProductInfo item = new ProductInfo();
                // Keeps only the text after the first 年 in each date, so A年B becomes B; a date
                // with no 年 is used whole.
                item.remark = "游玩时间：" + (lineVo.startDate.contains("年") ? lineVo.startDate.split("年")[1] : lineVo.startDate)
                        + " 至 " + (lineVo.endDate.contains("年") ? lineVo.endDate.split("年")[1] : lineVo.endDate);
                item.businessTitle = lineVo.name;
                item.createTime = lineVo.addTime;
                item.fileUrl = lineVo.imgUrl;
                item.cityName = "往返城市：" + lineVo.startCityName + " - " + lineVo.backCityName;
                item.businessId = lineVo.lineId;
                // Every converted entry is tagged with the fixed type Line.
                item.businessType = "Line";
                item.dateCount = lineVo.dateCount;
                adds.add(item);
            }
        }

        return adds;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the LineVo, so callers that need the data must index
        // mData themselves.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_traveler_line_select, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final LineItem.Data.LineVo item = mData.get(position);
        if (!TextUtils.isEmpty(item.imgUrl))
            x.image().bind(holder.iv_pic, item.imgUrl);
        else
            holder.iv_pic.setImageDrawable(null);
        holder.tv_cities.setText(item.startCityName + " - " + item.backCityName);

        // Set on every bind because a recycled view may still show another row's mask.
        holder.prl_selected_mask.setVisibility(selectItems.containsKey(item.lineId) ? View.VISIBLE : View.GONE);
        holder.tv_title.setText(item.name);
        holder.tv_play_time.setText(item.startDate + " 至 "+item.endDate);
        // Keeps the text before the first space, so a value like A B shows as A; a value with no
        // space is shown whole.
        holder.tv_create_time.setText("创建于 "+item.addTime.split(" ")[0]);

        final ViewHolder finalHolder = holder;
        // A new listener is bound on each call so that the recycled view captures this row's item,
        // not the item it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectItems.containsKey(item.lineId))
                    selectItems.remove(item.lineId);
                else
                    selectItems.put(item.lineId, item);
                // Only this row's mask is updated, so no notifyDataSetChanged call is needed.
                finalHolder.prl_selected_mask.setVisibility(selectItems.containsKey(item.lineId) ? View.VISIBLE : View.GONE);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView iv_pic;
        TextView tv_cities;

        View prl_selected_mask;
        TextView tv_title;
        TextView tv_play_time;
        TextView tv_create_time;

        public ViewHolder(View view) {
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            tv_cities = (TextView) view.findViewById(R.id.tv_cities);

            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_play_time = (TextView) view.findViewById(R.id.tv_play_time);
            tv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
            prl_selected_mask = view.findViewById(R.id.prl_selected_mask);
        }
    }
}
