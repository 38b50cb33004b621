/*
 * RecyclerView adapter where each cell stacks a required top user and an optional bottom user,
 * each shown as an avatar and a display name. Each user's id is stored as the tag of both their
 * image and their name view. A single shared click listener reads that tag and opens the user's
 * profile through AiyouUtils.openMeInfo.
 */
package com.pelvobex.tribe.ethnic.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.tribe.R;
import com.pelvobex.tribe.ethnic.bean.DoubleAvatarItem;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.x;

public class DoubleAvatarAdapter extends RecyclerView.Adapter<DoubleAvatarAdapter.ViewHolder> {
    Activity mContext;
    List<DoubleAvatarItem> mData;

    public DoubleAvatarAdapter(Activity mContext, List<DoubleAvatarItem> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public DoubleAvatarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_double_avatar, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DoubleAvatarAdapter.ViewHolder holder, int position) {
        DoubleAvatarItem item = mData.get(position);
        // An empty URL clears the drawable so a reused holder does not show the previous avatar.
        if (!TextUtils.isEmpty(item.top.url)) {
            x.image().bind(holder.top, item.top.url, Utils.getXimageOptionFixCenter());
        } else {
            holder.top.setImageDrawable(null);
        }
        // The displayed name comes from AiyouUtils.getRemarkName using the user's id and nickname.
        holder.tvTop.setText(AiyouUtils.getRemarkName(item.top.userId, item.top.nickName));
        // mListener reads these tags back and casts them to String.
        holder.top.setTag(item.top.userId);
        holder.tvTop.setTag(item.top.userId);

        // A missing bottom user hides both bottom views. The else branch makes them visible again,
        // since the holder may have hidden them for an earlier item.
        if (item.bottom == null) {
            holder.bottom.setVisibility(View.GONE);
            holder.tvBottom.setVisibility(View.GONE);
        } else {
            holder.bottom.setVisibility(View.VISIBLE);
            holder.tvBottom.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.bottom.url)) {
                x.image().bind(holder.bottom, item.bottom.url, Utils.getXimageOptionFixCenter());
            } else {
                holder.bottom.setImageDrawable(null);
            }
            holder.tvBottom.setText(AiyouUtils.getRemarkName(item.bottom.userId, item.bottom.nickName));
            holder.bottom.setTag(item.bottom.userId);
            holder.tvBottom.setTag(item.bottom.userId);
        }
        // The same listener instance serves all four views. The tag decides whose profile opens.
        holder.top.setOnClickListener(mListener);
        holder.tvTop.setOnClickListener(mListener);
        holder.bottom.setOnClickListener(mListener);
        holder.tvBottom.setOnClickListener(mListener);
    }

    /**
     * Shared by every holder. A null or empty tag makes the click do nothing.
     */
    View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String uid = (String) view.getTag();
            if (!TextUtils.isEmpty(uid)) {
                AiyouUtils.openMeInfo(mContext, uid);
            }
        }
    };

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the four views of one cell so binding does not repeat the lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView top, bottom;
        private TextView tvTop, tvBottom;

        public ViewHolder(View view) {
            super(view);
            top = (ImageView) view.findViewById(R.id.iv_top);
            bottom = (ImageView) view.findViewById(R.id.iv_bottom);
            tvTop = (TextView) view.findViewById(R.id.tv_top);
            tvBottom = (TextView) view.findViewById(R.id.tv_bottom);
        }
    }
}
