/*
 * Shows themes for choosing one. Rows look like the theme list but carry a mask view that is
 * visible only on the row whose themeId equals selectedId. Tapping a row records its id, title and
 * picture and redraws the list so the mask moves. Callers read the choice back through the
 * getters.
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
import com.jalredex.chat.utils.Utils;

import java.util.List;

import org.xutils.x;

public class ThemeSelectAdapter extends BaseAdapter {

    Context mContext;
    List<ZhuTiVo> mData;
    /**
     * Empty until a row is tapped or setSelectedId is called. A row shows the mask only if its
     * themeId equals the current value.
     */
    String selectedId = "";
    String selectedTitle = "";
    String selectedPic = "";

    public ThemeSelectAdapter(Context context, List<ZhuTiVo> data) {
        this.mContext = context;
        this.mData = data;
    }

    public String getSelectedId() {
        return selectedId;
    }

    /**
     * Sets only the id, which marks the matching row on its next bind. selectedTitle and
     * selectedPic keep their previous values until a row is tapped.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public String getSelectedTitle() {
        return selectedTitle;
    }

    public String getSelectedPic() {
        return selectedPic;
    }

    @Override
    public int getCount() {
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
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_theme_for_select, null);
            holder.ivPic = (ImageView) view.findViewById(R.id.ivPic);
            holder.tvThemeType = (TextView) view.findViewById(R.id.tv_label_type);
            holder.tvThemeName = (TextView) view.findViewById(R.id.tv_theme_name);
            holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
            holder.tvLabelSmall = (TextView) view.findViewById(R.id.tv_label_small);
            holder.prl_selected_mask = view.findViewById(R.id.prl_selected_mask);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ZhuTiVo data = mData.get(position);
        holder.tvThemeType.setText(data.tourWayName);


        // Unlike ThemeListAdapter, this adapter always shows the bracketed type prefix.
        String adverbStr = "【" + data.themeType + "】";
        String themeName = adverbStr + data.themeTitle;
        holder.tvThemeName.setText(Utils.setTextColorInText(themeName, adverbStr, Color.parseColor("#F36040")));

        holder.tvPrice.setText(data.personalLowest);
        holder.tvLabelSmall.setVisibility(data.isSmall > 0 ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(data.themePic))
            x.image().bind(holder.ivPic, data.themePic);
        else
            holder.ivPic.setImageDrawable(null);

        // Set on every bind so a recycled row drops the mask left from its previous theme.
        holder.prl_selected_mask.setVisibility(TextUtils.equals(data.themeId, selectedId) ? View.VISIBLE : View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values come from the tapped theme. notifyDataSetChanged then rebinds
                // the rows so only the new choice shows the mask.
                selectedId = data.themeId;
                selectedTitle = data.themeTitle;
                selectedPic = data.themePic;
                ThemeSelectAdapter.this.notifyDataSetChanged();
            }
        });
        return view;
    }


    private class ViewHolder {
        private ImageView ivPic;
        private TextView tvThemeType;
        private TextView tvThemeName;
        private TextView tvPrice;
        private TextView tvLabelSmall;
        private View prl_selected_mask;
    }
}
