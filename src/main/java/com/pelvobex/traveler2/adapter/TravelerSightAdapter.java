/*
 * Lists destinations by city and sight name and, in single-select mode, lets the user choose one
 * row. A tap stores that item and calls notifyDataSetChanged, so every visible row is rebound: the
 * old choice loses its background tint and the new one gains it. getSelectedItem returns the
 * chosen item, which stays null until a row is tapped and always stays null when single-select is
 * off.
 */
package com.pelvobex.traveler2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.DestinationInfo;

import java.util.List;

public class TravelerSightAdapter extends BaseAdapter {
    private Context mContext;
    private List<DestinationInfo> mData;

    /**
     * Changed only by the row click handler.
     */
    private DestinationInfo selectedItem;
    private boolean singleSelect = true;

    public TravelerSightAdapter(Context context, List<DestinationInfo> data, boolean singleSelect) {
        mContext = context;
        mData = data;
        this.singleSelect = singleSelect;
    }

    public DestinationInfo getSelectedItem() {
        return selectedItem;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_traveler_query_sight, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final DestinationInfo item = mData.get(position);

        holder.tv_city.setText(item.cityName);
        holder.tv_sight.setText(item.destinationName);

        if (singleSelect) {
            // Matches by identity or by an equal non-null destinationCode, so the choice still
            // shows after the list is refilled with new objects for the same destination.
            boolean isSelected = selectedItem != null && (selectedItem == item || (selectedItem.destinationCode != null
                    && selectedItem.destinationCode.equals(item.destinationCode)));
            // The selected row gets the #fbf9fe background and every other row gets #ffffff.
            int color = Color.parseColor(isSelected ? "#fbf9fe" : "#ffffff");
            holder.pll_container.setBackgroundColor(color);

            holder.pll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedItem = item;
                    // Every row must be rebound because the previously selected row also has to be
                    // repainted.
                    TravelerSightAdapter.this.notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        View pll_container;
        TextView tv_city;
        TextView tv_sight;

        public ViewHolder(View view) {
            pll_container = view.findViewById(R.id.pll_container);
            tv_city = (TextView) view.findViewById(R.id.tv_city);
            tv_sight = (TextView) view.findViewById(R.id.tv_sight);
        }
    }
}
