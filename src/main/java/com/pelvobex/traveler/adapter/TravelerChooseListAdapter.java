/*
 * Drives a ListView that always reports fifteen rows built from the traveler_list_item layout,
 * with no list of items behind them. When convertView is null, getView inflates the layout, finds
 * its mark, avatar, name, sign and score children through a new ViewHolder, and tags the view with
 * it. When a recycled view is passed in, the holder is read back from the tag rather than searched
 * for again.
 */
package com.pelvobex.traveler.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;

public class TravelerChooseListAdapter extends BaseAdapter{

    private Activity mActivity;

    public TravelerChooseListAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return 15;
    }

    /**
     * getItem returns null for every position and getItemId returns zero, since no data backs the
     * fifteen rows.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null){
            convertView = View.inflate(mActivity,R.layout.traveler_list_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    private static class ViewHolder{
        ImageView mark;
        ImageView ico;
        TextView name;
        TextView sign;
        TextView score;

        public ViewHolder(View convertView) {
            mark = (ImageView) convertView.findViewById(R.id.traveler_list_item_mark);
            ico = (ImageView) convertView.findViewById(R.id.traveler_list_item_ico);
            name = (TextView) convertView.findViewById(R.id.traveler_list_item_name);
            sign = (TextView) convertView.findViewById(R.id.traveler_list_item_sign);
            score = (TextView) convertView.findViewById(R.id.traveler_list_item_score);
        }
    }
}
