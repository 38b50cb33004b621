/*
 * Shows a grid of up to nine picked image paths, followed by an add tile while fewer than nine are
 * picked. Tapping the add tile reports isAdd true to the registered ItemClickListener, and tapping
 * a picture reports its position. The delete badge removes that path from the shared list and
 * refreshes the whole adapter.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvobex.traveler.R;

import java.util.List;

import org.xutils.x;

public class Traveler2PickImgAdapter extends RecyclerView.Adapter<Traveler2PickImgAdapter.ViewHolder> {

    Activity mActivity;
    List<String> mData;
    /**
     * Optional. Clicks are ignored while it is null.
     */
    ItemClickListener mListener;

    public Traveler2PickImgAdapter(Activity act, List<String> list) {
        mActivity = act;
        mData = list;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mActivity, R.layout.item_traveler2_pick_img, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A position equal to the list size is the extra slot after the last picture, and it
        // exists only while fewer than nine are picked. With four paths, positions 0 to 3 are
        // pictures and position 4 is the add tile.
        if (mData.size() < 9 && mData.size() == position) {
            // Holders move between the add-tile slot and picture slots, so each branch sets the
            // delete badge visibility and scale type itself.
            holder.iv_delete.setVisibility(View.INVISIBLE);
            holder.iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.iv_pic.setImageResource(R.mipmap.traveler2_add_pic_icon);
            holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onItemClicked(true, 0);
                }
            });
        } else {
            holder.iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            x.image().bind(holder.iv_pic, mData.get(position));
            holder.iv_delete.setVisibility(View.VISIBLE);
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the path from the list passed in, so the caller sees the change. The
                    // full refresh rebinds every row, which renews the listeners with the new
                    // positions.
                    mData.remove(position);
                    notifyDataSetChanged();
                }
            });
            holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onItemClicked(false, position);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Nine or more paths give nine slots and no add tile. Fewer paths give one slot more than
        // the list size, and a null list gives none.
        int count = 0;
        if (mData != null) {
            if (mData.size() >= 9) {
                count = 9;
            } else {
                count = mData.size() + 1;
            }
        }
        return count;
    }

    public interface ItemClickListener {
        void onItemClicked(boolean isAdd, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;
        View iv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }


}
