/*
 * Backs a grid of up to nine image paths, with an extra "add" tile after the last image while
 * there are fewer than nine. Each image tile has a delete control that removes its path from the
 * shared list and refreshes the grid. The add tile is the position equal to the list size.
 */
package com.pelvobex.aiyou.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.aiyou.R;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

/****
 *图片网格适配器
 */
public class ImageAdapter extends BaseAdapter {
    /**
     * Left margin for the delete control, 18.4% of the screen width: on a 1080 px screen, 1080 *
     * 0.184 = 198.72, which truncates to 198.
     */
    private final int mDelMarLeft;
    private Activity mActivity;
    private ArrayList<String>  mImageList;
    public ImageAdapter(Activity activity, ArrayList<String> imagelist) {
        this.mActivity = activity;
        this.mImageList = imagelist;
        mDelMarLeft = (int) ((float) Utils.getScreenWidth(activity) * 0.184f);
    }

    @Override
    public int getCount() {
        // Fewer than nine images shows size + 1 tiles, for example 3 images give 4 tiles with the
        // add tile last. Nine or more show exactly 9 tiles and no add tile, and a null list shows
        // none.
        int count = 0;
        if (mImageList != null){
            int size = mImageList.size();
            if (size<9){
                count = size < 9 ? size + 1 : 1;
            }else {
                count = 9;
            }
        }
        return count;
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
            convertView = View.inflate(mActivity, R.layout.aiyou_grid_image_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int size = mImageList.size();
        // The tile right after the last image is the add tile; it hides the delete control and
        // shows the add icon.
        if (position == size){
            holder.del.setVisibility(View.GONE);
            holder.ico.setImageResource(R.mipmap.aiyou_chat_info_add);
        }else{
            holder.del.setVisibility(View.VISIBLE);
            // The margin is set on each bind because recycled views may come from either tile
            // kind.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.del.getLayoutParams();
            lp.leftMargin = mDelMarLeft;
            holder.del.setLayoutParams(lp);
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the path shifts the later images down, and notifyDataSetChanged
                    // recounts the tiles, so the add tile can reappear once the count drops below
                    // nine.
                    mImageList.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Loads the image path into an 80 by 80 tile through the options built by Utils.
            x.image().bind(holder.ico, mImageList.get(position), Utils.getXimageOptionWidthXHeight(80,80));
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
