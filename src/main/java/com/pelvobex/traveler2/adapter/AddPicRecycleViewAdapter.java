/*
 * Grid of picked image paths with a trailing "add" tile, used for attaching up to nine pictures.
 * getItemCount is always one more than the path count, and the position equal to the path count is
 * the add tile. Taps are sent to the OnItemClickListener as add, view or delete events with the
 * bound position, and the listener owns the path list changes. When nine or more paths exist,
 * every position from 9 upward is hidden, so with exactly nine the add tile disappears.
 */
package com.pelvobex.traveler2.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvobex.traveler.R;

import java.util.List;

public class AddPicRecycleViewAdapter extends RecyclerView.Adapter<AddPicRecycleViewAdapter.AddPicViewHolder> {

    private Context mContext;
    private List<String> mPaths;
    private OnItemClickListener mOnItemClickListener;

    public AddPicRecycleViewAdapter(Context context, List<String> paths, OnItemClickListener onItemClickListener) {
        mContext = context;
        mPaths = paths;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public AddPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddPicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_edit_comment_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(final AddPicViewHolder holder, final int position) {
        // With no paths, the only item is the add tile, which never shows a delete button.
        if (mPaths.size() == 0)
            holder.ivDelete.setVisibility(View.GONE);
        // For example, with 9 paths there are 10 items and position 9, the add tile, is hidden;
        // with 8 paths the add tile at position 8 stays visible.
        if (mPaths.size() >= 9 && position >= 9) { // 如果图片数量超过9
            holder.itemView.setVisibility(View.GONE);
        } else {
            if (position == mPaths.size()) {
                holder.ivPic.setImageDrawable(mContext.getDrawable(R.drawable.ic_add_pic));
                holder.itemView.setVisibility(View.VISIBLE);
                holder.ivDelete.setVisibility(View.GONE);
            } else {
                // Decodes the full file on the main thread at its original size, with no
                // downscaling.
                Bitmap bm = BitmapFactory.decodeFile(mPaths.get(position));
                holder.ivPic.setImageBitmap(bm);
                holder.itemView.setVisibility(View.VISIBLE);
                holder.ivDelete.setVisibility(View.VISIBLE);
            }
        }

        holder.ivPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the tile whose position equals the current path count triggers add; any
                // other tap asks to preview that picture.
                if (position == mPaths.size()) {
                    mOnItemClickListener.onItemAddPic(holder.itemView, position);
                } else {
                    mOnItemClickListener.onItemSeePic(holder.itemView, position);
                }
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemDeletePic(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra item is the add tile.
        return mPaths.size() + 1;
    }

    public interface OnItemClickListener {
        public void onItemAddPic(View view, int position);

        public void onItemDeletePic(View view, int position);

        public void onItemSeePic(View view, int position);
    }

    public static class AddPicViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPic;
        private ImageView ivDelete;

        public AddPicViewHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_add_pic);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
