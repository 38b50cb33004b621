/*
 * Supplies a grid with eight fixed background tiles, each with a cover overlay shown when the
 * matching isShows entry is true; setBgVisi either swaps in a whole array or flips one entry, and
 * the caller must then redraw the grid because the adapter never calls notifyDataSetChanged.
 */
package com.pelvobex.smallo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvobex.cn.R;

public class GridCollectShoppingAdapter extends BaseAdapter {

    private int[] bgs = new int[] { R.mipmap.collect_hotel_bg, R.mipmap.collect_air_ticket_bg,
            R.mipmap.collect_weekend_bg, R.mipmap.collect_theme_traveler_bg, R.mipmap.collect_ticket_bg,
            R.mipmap.collect_taiwan_traveler_bg, R.mipmap.collect_wifi_phone_bg, R.mipmap.collect_visa_bg,
    };
    /**
     * Parallel to bgs: entry i decides whether tile i's cover is visible, so a replacement array
     * needs eight or more entries.
     */
    private boolean[] isShows = new boolean[]{false,false,false,false,false,false,false,false};

    @Override public int getCount() {
        return bgs.length;
    }

    @Override public Object getItem(int position) {
        return null;
    }

    @Override public long getItemId(int position) {
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_collect_shopping_item, null);
        }

        ImageView bg = (ImageView) convertView.findViewById(R.id.iv_bg);
        bg.setImageResource(bgs[position]);

        ImageView cover = (ImageView) convertView.findViewById(R.id.iv_cover);
        cover.setVisibility(isShows[position]?View.VISIBLE:View.INVISIBLE);

        return convertView;
    }

    public void setBgVisi(boolean[] isShows) {
        this.isShows = isShows;
    }

    /**
     * Flips one tile, for example position 3 from hidden to shown; a position outside the current
     * array throws.
     */
    public void setBgVisi(int position) {
        this.isShows[position] = !this.isShows[position];
    }

}
