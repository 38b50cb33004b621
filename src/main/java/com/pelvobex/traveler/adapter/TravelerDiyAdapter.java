/*
 * Placeholder list adapter that always reports 15 rows and inflates traveler_diy_item for each
 * one, reusing recycled rows through a ViewHolder kept in the view tag. It binds no data, so every
 * row shows the layout exactly as inflated.
 */
package com.pelvobex.traveler.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;

public class TravelerDiyAdapter extends BaseAdapter {
    private Activity mActivity;

    public TravelerDiyAdapter(Activity activity){
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return 15;
    }

    @Override
    public Object getItem(int i) {
        // There is no backing data, so getItem returns null and every row has id 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        ViewHolder jh;
        if (contentView == null) {
            contentView = View.inflate(mActivity, R.layout.traveler_diy_item,null);
            jh = new ViewHolder(contentView);
            contentView.setTag(jh);
        }else{
            // The holder is found or created, but none of its views are filled.
            jh = (ViewHolder) contentView.getTag();
        }

        return contentView;
    }

    /**
     * Finds its views by the traveler_list_item ids inside the traveler_diy_item layout.
     */
    private static class ViewHolder{
        ImageView mark;
        ImageView ico;
        TextView name;
        TextView sign;
        TextView score;

        public ViewHolder(View v) {
            mark = (ImageView) v.findViewById(R.id.traveler_list_item_mark);
            ico = (ImageView) v.findViewById(R.id.traveler_list_item_ico);
            name = (TextView) v.findViewById(R.id.traveler_list_item_name);
            sign = (TextView) v.findViewById(R.id.traveler_list_item_sign);
            score = (TextView) v.findViewById(R.id.traveler_list_item_score);
        }
    }

}
