/*
 * Supplies a grid with three fixed image tiles, each topped by a cover image that is shown or
 * hidden from a parallel boolean array; callers toggle one entry or replace the array, then redraw
 * the grid themselves, because neither setter notifies the adapter.
 */
package com.pelvobex.smallo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvobex.cn.R;

public class CollectSocialityAdapter extends BaseAdapter {

    private int[] bgs = new int[] { R.mipmap.sociality_together, R.mipmap.sociality_help, R.mipmap.sociality_group };
    /**
     * Indexed in step with bgs, so an array handed to setBgVisi needs at least three entries or
     * getView throws.
     */
    private boolean[] isShows = new boolean[]{false,false,false};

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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gv_collect_sociality_item, null);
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
     * Hands back the live array, so writes through it show up on the next redraw.
     */
    public boolean[] getBgVisi(){
        return this.isShows;
    }

    public void setBgVisi(int position) {
        this.isShows[position] = !this.isShows[position];
    }

}
