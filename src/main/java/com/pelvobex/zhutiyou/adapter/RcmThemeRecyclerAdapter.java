/*
 * Shows recommended themes as cards with the tour-way name, an optional lowest price, a title
 * prefixed with the bracketed theme type and a picture. Tapping a card opens ThemeInfoActivity for
 * that theme's id.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.ZhuTiVo;
import com.pelvobex.zhutiyou.ui.activity.ThemeInfoActivity;
import com.jalredex.chat.utils.Utils;
import com.jalredex.percent.PercentLinearLayout;

import java.util.List;

import org.xutils.x;

public class RcmThemeRecyclerAdapter extends RecyclerView.Adapter<RcmThemeRecyclerAdapter.ViewHolder> {

    List<ZhuTiVo> mData;
    Context mContext;

    public RcmThemeRecyclerAdapter(Context context, List<ZhuTiVo> data) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public RcmThemeRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_theme, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ZhuTiVo data = mData.get(position);
        holder.tvThemeType.setText(data.tourWayName);
        // The price block is hidden and shown explicitly on each bind, because recycled cards keep
        // the previous visibility.
        if (TextUtils.isEmpty(data.personalLowest)) {
            holder.pllPrice.setVisibility(View.GONE);
        } else {
            holder.pllPrice.setVisibility(View.VISIBLE);
            holder.tvPrice.setText(data.personalLowest);
        }

        String startStr = "【" + data.themeType + "】";
        String str = startStr + data.themeTitle;
        holder.tvTitle.setText(Utils.setTextColorInText(str, startStr, Color.parseColor("#F36040")));

        // A missing picture falls back to theme_index_bg, so a recycled card never keeps another
        // theme's image.
        if (!TextUtils.isEmpty(data.themePic)) {
            x.image().bind(holder.ivPic, data.themePic);
        } else {
            holder.ivPic.setImageResource(R.mipmap.theme_index_bg);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeInfoActivity.startActivity(mContext, data.themeId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPic;
        TextView tvTitle;
        TextView tvPrice;
        PercentLinearLayout pllPrice;
        TextView tvThemeType;
        View container;

        public ViewHolder(View view) {
            super(view);
            // The whole card is the click target.
            container = view;
            ivPic = container.findViewById(R.id.iv_pic);
            tvPrice = container.findViewById(R.id.tv_price);
            tvTitle = container.findViewById(R.id.tv_title);
            pllPrice = container.findViewById(R.id.pll_price);
            tvThemeType = container.findViewById(R.id.tv_theme_type);
        }
    }
}
