/*
 * Backs a picture-picking grid that shows one cell per stored image path, plus a trailing add tile
 * while fewer than max images are held. The list passed in is shared with the caller and is
 * changed in place when a delete icon is tapped. After a delete, the optional Handler gets an
 * empty message with what 0 and the grid redraws itself. The three constructors differ only in
 * whether max and the Handler are supplied.
 */
package com.pelvobex.tribe.ethnic.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelvobex.tribe.R;

import java.util.List;

import org.xutils.x;

public class AddRequirePicAdapter extends BaseAdapter {
    Context mContext;
    List<String> mData;
    Handler mHandler;
    /**
     * Upper limit on grid cells. It defaults to 9 when the two-argument constructor is used.
     */
    int max = 9;

    public AddRequirePicAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    public AddRequirePicAdapter(Context mContext, List<String> mData, int max) {
        this.mContext = mContext;
        this.mData = mData;
        this.max = max;
    }

    public AddRequirePicAdapter(Context mContext, List<String> mData, int max, Handler mHandler) {
        this.mContext = mContext;
        this.mData = mData;
        this.max = max;
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        // Cell count is the data size plus one add tile, capped at max. For example, 3 paths with
        // max 9 gives 4 cells, 9 paths gives 9 cells with no add tile, and a null list gives the
        // single add tile.
        if (mData != null) {
            int size = mData.size();
            if (size >= max) {
                return max;
            }
            if (size < max) {
                return size + 1;
            }
        }
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_require_pic, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The cell at index size is the add tile. getCount only yields that index while size is
        // below max. With a null list, position 0 takes this branch.
        if (mData == null || position == mData.size()) {
            // Views are recycled, so each branch sets the delete icon's visibility explicitly.
            viewHolder.vDel.setVisibility(View.GONE);
            viewHolder.ivPic.setImageResource(R.mipmap.icon_add_pic);
        } else {
            viewHolder.vDel.setVisibility(View.VISIBLE);
            viewHolder.vDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes from the caller's own list. The captured position stays valid
                    // because notifyDataSetChanged rebinds every cell with fresh positions.
                    mData.remove(position);
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(0);
                    notifyDataSetChanged();
                }
            });
            // Loads the stored path or URL into the cell through the xUtils image loader.
            x.image().bind(viewHolder.ivPic, mData.get(position));
        }
        return view;
    }

    public class ViewHolder {
        ImageView ivPic;
        View vDel;

        public ViewHolder(View view) {
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            vDel = view.findViewById(R.id.iv_del);
        }
    }
}
