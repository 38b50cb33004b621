/*
 * Fills a grid with ten fixed theme tiles, each an image, a display label and a checkbox that
 * mirrors a parallel selection array. The arrays bgs, name and netName are aligned by position,
 * and getName hands out the netName value for a position rather than the label shown. Selection
 * arrays are taken by reference and only when they hold exactly ten entries; otherwise the
 * previous state stays.
 */
package com.pelvobex.smallo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.pelvobex.cn.ui.widget.SmoothCheckBox;

public class ThemeTypeAdapter extends BaseAdapter {

    private Context mContext;

    public static final int[] bgs = new int[] { R.mipmap.theme_mingsheng, R.mipmap.theme_wenhuaminsu,
            R.mipmap.theme_ziranfengguang, R.mipmap.theme_xiuxianyule, R.mipmap.theme_meishi, R.mipmap.theme_miyue,
            R.mipmap.theme_qinzi, R.mipmap.theme_zongjiao, R.mipmap.theme_huwai, R.mipmap.theme_hongselvxing };

    public static final String[] name = new String[] { "经典观光", "文化民俗", "自然风光", "休闲娱乐", "美食特产", "蜜月", "亲子", "宗教", "户外", "红色旅游" };
    public static final String[] netName = new String[] { "CLASSIC", "CULTURE", "NATURE", "ENTERTAINMENT", "SPECIALTY", "HONEYMOON",
        "PARENTING", "RELIGION", "OUTDOORS", "RED" };

    /**
     * Defaults to all unchecked, one flag per theme.
     */
    private boolean[] isChecks = new boolean[name.length];

    public ThemeTypeAdapter(Context mContext, boolean[] isChecks) {
        this.mContext = mContext;
        if (isChecks.length == this.isChecks.length) {
            this.isChecks = isChecks;
        }
    }

    @Override public int getCount() {
        return name.length;
    }

    @Override public Object getItem(int position) {
        return null;
    }

    @Override public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created once per inflated row and stored as its tag, so recycled rows skip
        // the findViewById lookups.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_scenery_preference, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_scenic_spot);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_scenic_spot);
            viewHolder.smoothCheckBox = (SmoothCheckBox) convertView.findViewById(R.id.scb_scenic_spot);
            // The checked color is set only at inflation, since recycled rows keep it.
            viewHolder.smoothCheckBox.setmCheckedColor(Color.parseColor("#7a68f0"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.image.setImageResource(bgs[position]);
        viewHolder.name.setText(name[position]);
        // The recycled box is first cleared, then set to this position's state; it is made
        // non-clickable so it does not take taps itself.
        viewHolder.smoothCheckBox.setChecked(false);
        viewHolder.smoothCheckBox.setClickable(false);
        viewHolder.smoothCheckBox.setChecked(isChecks[position], false);
        return convertView;
    }

    public void setCheck(boolean[] isChecks) {
        // A wrong-length array is ignored, so the grid keeps showing the old selection.
        if (isChecks.length == name.length) {
            this.isChecks = isChecks;
        }
    }

    public String getName(int position) {
        return netName[position];
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView name;
        public SmoothCheckBox smoothCheckBox;
    }
}
