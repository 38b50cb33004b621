/*
 * Shows a city ranking as rows of rank, city name and number of friends followed by "人". It reuses
 * the same contacts row layout as the city friend list, but here the index and label views carry
 * the rank and count and the icon views are hidden. Each inflated row gets a ViewHolder as its
 * tag, and getView reuses that holder when Android passes back a recycled row.
 */
package com.pelvobex.aiyou.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.pelvobex.aiyou.bean.MapInfo;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

/****
 * 游友地图-城市排行adapter: 名次、城市、游友人数
 */
public class FriendMapAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<MapInfo.CityList> mDataList;

    /**
     * The list is kept by reference and must not be null, since getCount reads its size.
     */
    public FriendMapAdapter(Activity activity, ArrayList<MapInfo.CityList> datalist) {
        this.mActivity = activity;
        this.mDataList = datalist;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder built only when there is nothing to recycle.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.fragment_aiyou_contacts_1_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MapInfo.CityList city = mDataList.get(position);
        // String.valueOf turns the rank into its text form before it is shown, so a rank of 3
        // appears as "3".
        holder.order.setText(String.valueOf(city.order));
        holder.name.setText(Utils.setText(city.name));
        // The count text is whatever Utils.setText returns for num, with "人" appended; if that
        // returns "12", the label reads "12人".
        holder.num.setText(Utils.setText(city.num) + "人");
        return convertView;
    }

    private static class ViewHolder {
        TextView order;
        TextView name;
        TextView num;

        public ViewHolder(View convertView) {
            order = (TextView) convertView.findViewById(R.id.aiyou_contact_1_index);
            name = (TextView) convertView.findViewById(R.id.aiyou_contact_1_name);
            num = (TextView) convertView.findViewById(R.id.aiyou_contact_1_label);
            // The icon views are hidden once at inflation, and recycled rows keep that state.
            convertView.findViewById(R.id.aiyou_contact_1_ico).setVisibility(View.GONE);
            convertView.findViewById(R.id.aiyou_contact_1_ico_layout).setVisibility(View.GONE);
        }
    }
}
