/*
 * Shows hot themes as cards that carry the tour-way name, a title prefixed with the bracketed
 * theme type, and a picture loaded through xUtils. Tapping a card opens ThemeInfoActivity for that
 * theme's id.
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

import java.util.List;

import org.xutils.x;

public class HotThemeRecyclerAdapter extends RecyclerView.Adapter<HotThemeRecyclerAdapter.ViewHolder> {

    List<ZhuTiVo> mData;
    Context mContext;
    public HotThemeRecyclerAdapter(Context context, List<ZhuTiVo> data) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public HotThemeRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hot_theme, null);
        return new HotThemeRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotThemeRecyclerAdapter.ViewHolder holder, int position) {
        final ZhuTiVo data = mData.get(position);
        holder.tvThemeType.setText(data.tourWayName);
        // With themeType "A" and themeTitle "B", the text is "【A】B". Utils.setTextColorInText
        // receives the "【A】" prefix and the color #F36040.
        String startStr = "【" + data.themeType + "】";
        String str = startStr + data.themeTitle;
        holder.tvThemeName.setText(Utils.setTextColorInText(str, startStr, Color.parseColor("#F36040")));
        // An empty themePic skips loading and clears the picture a recycled card may still show.
        if (!TextUtils.isEmpty(data.themePic)) {
            x.image().bind(holder.ivPic, data.themePic);
        } else {
            holder.ivPic.setImageDrawable(null);
        }
        // The listener is set anew on every bind, so a recycled card opens the theme it currently
        // shows.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeInfoActivity.startActivity(mContext,data.themeId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View convertView;
        private ImageView ivPic;
        private TextView tvThemeType, tvThemeName;

        public ViewHolder(View view) {
            super(view);
            convertView = view;
            ivPic = view.findViewById(R.id.ivPic);
            tvThemeType = view.findViewById(R.id.tv_theme_type);
            tvThemeName = view.findViewById(R.id.tv_theme_name);
        }
    }
}
