/*
 * Shows a list of themes where each row has a picture, a tour-way label, a title, the lowest price
 * and a label shown when isSmall is positive; tapping a row opens that theme's detail screen. Row
 * views are recycled through a ViewHolder. mShowType chooses whether the title is prefixed with
 * the bracketed theme type.
 */
package com.pelvobex.zhutiyou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.zhutiyou.R;
import com.pelvobex.zhutiyou.entity.ZhuTiVo;
import com.pelvobex.zhutiyou.ui.activity.ThemeInfoActivity;
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.x;

public class ThemeListAdapter extends BaseAdapter {

    Context mContext;
    List<ZhuTiVo> mData;

    public ThemeListAdapter(Context context, List<ZhuTiVo> data){
        this.mContext = context;
        this.mData = data;
    }

    /**
     * True by default, so the two-argument constructor always adds the bracketed type before the
     * title.
     */
    boolean mShowType=true;//是否显示主题的区域类型

    public ThemeListAdapter(Context context, List<ZhuTiVo> data, boolean showType){
        this.mContext = context;
        this.mData = data;
        this.mShowType = showType;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view==null){
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_theme_list,null);
            holder.ivPic = (ImageView)view.findViewById(R.id.ivPic);
            holder.tvThemeType = (TextView)view.findViewById(R.id.tv_label_type);
            holder.tvThemeName = (TextView)view.findViewById(R.id.tv_theme_name);
            holder.tvPrice = (TextView)view.findViewById(R.id.tv_price);
            holder.tvLabelSmall = (TextView)view.findViewById(R.id.tv_label_small);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }

        final ZhuTiVo data = mData.get(position);
        holder.tvThemeType.setText(data.tourWayName);

        if(mShowType) {
            // The full text, the bracketed prefix and the colour are passed to
            // Utils.setTextColorInText. For example, type A and title B give the text 【A】B with
            // prefix 【A】.
            String adverbStr = "【" + data.themeType + "】";
            String themeName = adverbStr + data.themeTitle;
            holder.tvThemeName.setText(Utils.setTextColorInText(themeName, adverbStr, Color.parseColor("#F36040")));
        }else{
            holder.tvThemeName.setText(data.themeTitle);
        }
        // personalLowest is shown exactly as stored, with no formatting.
        holder.tvPrice.setText(data.personalLowest);
        holder.tvLabelSmall.setVisibility(data.isSmall>0?View.VISIBLE:View.GONE);

        // The image is cleared when there is no URL so a recycled row does not keep the previous
        // theme's picture.
        if (!TextUtils.isEmpty(data.themePic))
            x.image().bind(holder.ivPic, data.themePic);
        else
            holder.ivPic.setImageDrawable(null);

        // A new listener capturing this row's data is set on every bind, so a recycled row opens
        // its current theme.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeInfoActivity.startActivity(mContext,data.themeId);
            }
        });
        return view;
    }


    private class ViewHolder{
        private ImageView ivPic;
        private TextView tvThemeType;
        private TextView tvThemeName;
        private TextView tvPrice;
        private TextView tvLabelSmall;
    }
}
