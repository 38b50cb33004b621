/*
 * Grid adapter over a list of image sources that adds a trailing add-icon cell while fewer than
 * nine images exist. Each image cell shows a delete button that removes its entry from the list
 * and refreshes the grid; the add cell hides that button.
 */
package com.pelvobex.huzhu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.huzhu.R;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class ImageAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<String> mImageList;

    public ImageAdapter(Activity activity, ArrayList<String> imageList) {
        mActivity = activity;
        mImageList = imageList;
    }

    /**
     * Caps the grid at nine cells: 3 images give 4 cells (three images plus the add cell), 9 or
     * more give 9 and no add cell. A null list yields the single add cell.
     */
    @Override
    public int getCount() {
        // 后面有一个添加的图标
        if (mImageList != null) {
            int size = mImageList.size();
            if (size>=9){
                return 9;
            }else if(size < 9) {
                return size + 1;
            }
        }
        return 1;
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
            convertView = View.inflate(mActivity, R.layout.huzhu_grid_image_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cell at index size is the add cell; with 9 images the count is 9, so position never
        // reaches 9.
        final int size = mImageList == null ? 0 : mImageList.size();

        if (position == size) {
            holder.del.setVisibility(View.GONE);
            holder.ico.setImageResource(R.mipmap.aiyou_chat_info_add);
        } else {
            holder.del.setVisibility(View.VISIBLE);
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is the one passed to the constructor, so the caller's list shrinks
                    // as well.
                    mImageList.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Loads the image asynchronously through xUtils into the recycled ImageView.
            x.image().bind(holder.ico, mImageList.get(position), Utils.getXimageOption());
        }

        return convertView;
    }

    /**
     * Caches both child views on the cell so recycled convertViews skip findViewById.
     */
    private static class ViewHolder {
        ImageView ico;
        TextView del;

        public ViewHolder(View convertView) {
            del = (TextView) convertView.findViewById(R.id.huzhu_grid_item_del);
            ico = (ImageView) convertView.findViewById(R.id.huzhu_grid_item_ico);
        }
    }

}
