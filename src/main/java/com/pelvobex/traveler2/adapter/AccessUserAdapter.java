/*
 * Binds a horizontal row of circular user avatars that overlap each other, sized from the screen
 * width. The first avatar keeps its layout's natural size. Every later one is forced to a square
 * and pulled left by a negative margin, so each sits partly over the one before it.
 */
package com.pelvobex.traveler2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.UserInfo;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.x;

public class AccessUserAdapter extends RecyclerView.Adapter<AccessUserAdapter.ViewHolder> {

    List<UserInfo> mData;
    Context mContext;
    int screenWidth;

    public AccessUserAdapter(Context context, List<UserInfo> data) {
        mContext = context;
        mData = data;
        screenWidth = Utils.getScreenWidth(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout params are dropped; onBindViewHolder
        // always sets explicit params instead.
        View v = View.inflate(mContext, R.layout.item_access_avatar, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserInfo item = mData.get(position);
        if (!TextUtils.isEmpty(item.headPic))
            x.image().bind(holder.ivAvatar, item.headPic, Utils.getXimageOptionCircular());
        else
            holder.ivAvatar.setImageDrawable(null);
        if (position > 0) {
            // Sizes are scaled from a 750-unit design width using integer division: on a
            // 1080-pixel screen the square is 1080*44/750 = 63 px and the overlap is 1080*20/750 =
            // 28 px.
            int height = screenWidth * 44 / 750;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height, height);
            int left = screenWidth * 20 / 750;
            params.setMargins(-left, 0, 0, 0);
            holder.container.setLayoutParams(params);
        } else {
            // Position 0 is reset explicitly, because a recycled holder may still carry the
            // shrunk, shifted params of a later position.
            holder.container.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAvatar;
        View container;

        public ViewHolder(View v) {
            super(v);
            container = v;
            ivAvatar = (ImageView) v.findViewById(R.id.iv_avatar);
        }
    }
}
