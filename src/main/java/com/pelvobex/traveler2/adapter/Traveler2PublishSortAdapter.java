/*
 * Shows a list of product content blocks, each drawn as a title, text, image, voice or
 * related-item view according to its businessType. Every row inflates the same layout, which holds
 * all five sections. getItemViewType picks the kind, and onBindViewHolder hides every section with
 * setGone before filling and showing the one that matches. Images load through one shared option
 * set that is square, cropped, memory-cached and sized from the screen width.
 */
package com.pelvobex.traveler2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.ProductInfo;
import com.pelvobex.traveler2.util.TravelerUtils;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 产品拖动排序
 */

public class Traveler2PublishSortAdapter extends RecyclerView.Adapter<Traveler2PublishSortAdapter.ViewHolder> {

    Context mContext;
    List<ProductInfo> mData;
    ImageOptions imageOptions;

    /**
     * Row kinds returned by getItemViewType. TITLE has no branch of its own in onBindViewHolder
     * and is drawn by the final else.
     */
    interface ViewType {
        int TITLE = 1;
        int TEXT = 2;
        int RELATE = 3;
        int IMG = 4;
        int VOICE = 5;
    }

    public Traveler2PublishSortAdapter(Context con, List<ProductInfo> data) {
        mContext = con;
        mData = data;
        // Thumbnails are square with a side of a quarter of the screen width, so a 1080-pixel-wide
        // screen loads images at 270 by 270.
        int width = Utils.getScreenWidth(con);
        imageOptions = new ImageOptions.Builder()
                .setSize(width / 4, width / 4)
                .setCrop(true)
                .setUseMemCache(true)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used here, because every kind shares this layout and differs only in
        // which section is shown.
        View v = View.inflate(mContext, R.layout.item_publish_drag, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        ProductInfo info = mData.get(position);
        // A recycled holder may still show another kind's section, so all sections are hidden
        // before the matching one is shown.
        holder.setGone();
        if (viewType == ViewType.TEXT) {
            holder.tv_text.setText(info.getRemark());
            holder.tv_text.setVisibility(View.VISIBLE);
        } else if (viewType == ViewType.RELATE) {
            holder.tv_relate_title.setText(info.businessTitle);
            // The related-item label is built from both businessType and twoType.
            holder.tv_type.setText(TravelerUtils.getRelateTwoType(info.businessType, info.twoType));
            holder.pll_relate.setVisibility(View.VISIBLE);
        } else if (viewType == ViewType.IMG) {
            x.image().bind(holder.iv_img, info.fileUrl, imageOptions);
            holder.iv_img.setVisibility(View.VISIBLE);
        } else if (viewType == ViewType.VOICE) {
            holder.tv_voice_title.setText(info.remark);
            holder.pll_voice.setVisibility(View.VISIBLE);
        } else {
            holder.tv_title.setText(info.remark);
            holder.pll_title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Matches businessType exactly. Any other value, including null, is treated as a related
        // item.
        ProductInfo info = mData.get(position);
        int type;
        if ("Title".equals(info.businessType)) {//标题
            type = ViewType.TITLE;
        } else if ("Character".equals(info.businessType)) {//文字
            type = ViewType.TEXT;
        } else if ("Images".equals(info.businessType)) {//图片
            type = ViewType.IMG;
        } else if ("Voice".equals(info.businessType)) {//语音
            type = ViewType.VOICE;
        } else {
            type = ViewType.RELATE;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return (mData == null) ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View pll_relate;
        TextView tv_type;
        TextView tv_relate_title;
        TextView tv_text;
        ImageView iv_img;
        View pll_title;
        TextView tv_title;
        View pll_voice;
        TextView tv_voice_title;

        public ViewHolder(View v) {
            super(v);
            pll_relate = v.findViewById(R.id.pll_relate);
            tv_type = (TextView) v.findViewById(R.id.tv_type);
            tv_relate_title = (TextView) v.findViewById(R.id.tv_relate_title);
            tv_text = (TextView) v.findViewById(R.id.tv_text);
            iv_img = (ImageView) v.findViewById(R.id.iv_img);
            pll_title = v.findViewById(R.id.pll_title);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
            pll_voice = v.findViewById(R.id.pll_voice);
            tv_voice_title = (TextView) v.findViewById(R.id.tv_voice_title);
        }

        /**
         * Hides all five sections. iv_img is a single view, while the other four are containers or
         * their labels' parents.
         */
        public void setGone() {
            pll_relate.setVisibility(View.GONE);
            tv_text.setVisibility(View.GONE);
            iv_img.setVisibility(View.GONE);
            pll_title.setVisibility(View.GONE);
            pll_voice.setVisibility(View.GONE);
        }
    }
}
