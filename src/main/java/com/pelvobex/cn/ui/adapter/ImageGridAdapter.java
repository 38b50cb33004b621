/*
 * Backs a grid of picked images followed by an add-image cell. Each image cell loads its string
 * through xUtils' image binder and has a delete button. The delete button removes that entry from
 * the list passed in, which the caller shares, and redraws the grid.
 */
package com.pelvobex.cn.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.cn.R;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.x;

public class ImageGridAdapter extends BaseAdapter {
    private List<String> mImageList;
    private Activity mActivity;

    public ImageGridAdapter(Activity activity, List<String> imgList) {
        mActivity = activity;
        mImageList = imgList;
    }

    @Override
    public int getCount() {
        // One extra cell for the "add image" button, capped at 9 cells
        if (mImageList != null) {
            // With 3 images this returns 4, and cell 3 is the add cell. With 9 or more images it
            // returns 9, so no cell index equals the image count and the add cell disappears.
            int sizeLen = mImageList.size();
            if (sizeLen >= 9) {
                return 9;
            } else if (sizeLen < 9) {
                return sizeLen + 1;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.grid_image_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int imgCount = mImageList == null ? 0 : mImageList.size();
        // The cell just past the last image is the add cell. Its delete button is hidden because
        // it has no image to remove.
        if (position == imgCount) {
            holder.del.setVisibility(View.GONE);
            holder.ico.setImageResource(R.mipmap.yiqiyou_add_image);
        } else {
            holder.del.setVisibility(View.VISIBLE);
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry at the position bound here from the caller's list, then
                    // redraws. Later images move up one cell, and the add cell comes back once the
                    // count drops below 9.
                    mImageList.remove(position);
                    notifyDataSetChanged();
                }
            });
            x.image().bind(holder.ico, mImageList.get(position), Utils.getXimageOption());
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView del;
        ImageView ico;

        public ViewHolder(View convertView) {
            del = (TextView) convertView.findViewById(R.id.huzhu_grid_item_del);
            ico = (ImageView) convertView.findViewById(R.id.huzhu_grid_item_ico);
        }
    }
}
