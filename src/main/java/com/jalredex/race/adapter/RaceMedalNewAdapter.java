/*
 * Shows a fixed grid of ten medal images from which one can be picked. Each position draws the
 * imageRes entry with the same index. mChoosed holds the picked position, and only that row shows
 * a checked SmoothCheckBox; -1 means none is picked. Code that changes mChoosed must redraw the
 * grid for the change to show.
 */
package com.jalredex.race.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalredex.chat.R;
import com.jalredex.chat.widget.SmoothCheckBox;

/**
 * 新建赛事勋章
 *
 */

public class RaceMedalNewAdapter extends BaseAdapter {
    private Activity mActivity;
    public final int[] imageRes = {
            R.mipmap.race_sys_medal_01,
            R.mipmap.race_sys_medal_02,
            R.mipmap.race_sys_medal_03,
            R.mipmap.race_sys_medal_04,
            R.mipmap.race_sys_medal_05,
            R.mipmap.race_sys_medal_06,
            R.mipmap.race_sys_medal_07,
            R.mipmap.race_sys_medal_08,
            R.mipmap.race_sys_medal_09,
            R.mipmap.race_sys_medal_10
    };
    private final int[] imageResGray = {
            R.mipmap.race_sys_medal_01huise,
            R.mipmap.race_sys_medal_02huise,
            R.mipmap.race_sys_medal_03huise,
            R.mipmap.race_sys_medal_04huise,
            R.mipmap.race_sys_medal_05huise,
            R.mipmap.race_sys_medal_06huise,
            R.mipmap.race_sys_medal_07huise,
            R.mipmap.race_sys_medal_08huise,
            R.mipmap.race_sys_medal_09huise,
            R.mipmap.race_sys_medal_10huise
    };
    /**
     * A row index 0..9, or -1 for no choice. No other method here writes to it.
     */
    public int mChoosed;

    public RaceMedalNewAdapter(Activity activity) {
        mActivity = activity;
        mChoosed = -1;
    }

    @Override
    public int getCount() {
        // The count is fixed to match the ten entries in imageRes.
        return 10;
    }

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
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.activity_race_medal_new_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // imageRes is never null and has ten entries, so with a count of 10 the check always
        // passes.
        if (imageRes != null && position < imageRes.length) {
            holder.image.setImageResource(imageRes[position]);
        }

        // Visibility is set on every draw so a recycled row that was checked before is hidden
        // again. For example, with mChoosed at 4, only position 4 shows the box checked and every
        // other row is GONE.
        holder.choose.setChecked(position == mChoosed);
        holder.choose.setVisibility(position == mChoosed ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        private ImageView image;
        private SmoothCheckBox choose;

        /**
         * The lookups run once per inflated row. Later draws reuse the holder stored in the tag.
         */
        ViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.race_medal_new_item_image);
            choose = (SmoothCheckBox) convertView.findViewById(R.id.race_medal_new_item_choose);
        }
    }
}
