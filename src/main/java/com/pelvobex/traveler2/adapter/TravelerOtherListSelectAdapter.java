/*
 * Renders other users' traveler entries with author details, read and like counts, optional
 * highlighting of a search term and optional multi-selection. setHighlight stores a term that
 * getView colors inside titles and nicknames; it only affects rows bound after the call, so
 * callers must refresh the list for it to show everywhere. Selection is a map keyed by superId:
 * tap handlers toggle entries in it, getSelectItems copies it out, and ItemClickListener is told
 * after each toggle. Avatar taps pass the Activity to AiyouUtils.openMeInfo to open the author's
 * profile.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.Traveler2ListItem;
import com.pelvobex.traveler2.util.TravelerUtils;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class TravelerOtherListSelectAdapter extends BaseAdapter {
    /**
     * Kept as an Activity, not a plain Context, because the avatar handler passes it to
     * AiyouUtils.openMeInfo.
     */
    private Activity mContext;
    List<Traveler2ListItem.Data.Traveler2ListVo> mData;
    boolean isMultiSelect = false;
    ItemClickListener itemClickListener;
    /**
     * Null or empty turns highlighting off; otherwise titles and nicknames that contain it are
     * passed, together with the term, to Utils.setTextColorInText.
     */
    String highlight;

    public interface ItemClickListener {
        void onItemClick();
    }

    /**
     * Insertion-ordered and keyed by superId, so entries with the same superId share one selection
     * state.
     */
    private Map<Integer, Traveler2ListItem.Data.Traveler2ListVo> selectItems = new LinkedHashMap<>();

    public TravelerOtherListSelectAdapter(Activity context, List<Traveler2ListItem.Data.Traveler2ListVo> data, boolean isMultiSelect) {
        mContext = context;
        mData = data;
        this.isMultiSelect = isMultiSelect;
    }

    public List<Traveler2ListItem.Data.Traveler2ListVo> getSelectItems() {
        List<Traveler2ListItem.Data.Traveler2ListVo> item = new ArrayList<>();
        item.addAll(selectItems.values());
        return item;
    }

    /**
     * Does not refresh the list itself, so only rows bound afterwards use the new term.
     */
    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_other_traveler, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final Traveler2ListItem.Data.Traveler2ListVo item = mData.get(position);
        if (!TextUtils.isEmpty(item.imgUrl))
            x.image().bind(holder.iv_pic, item.imgUrl);
        else
            holder.iv_pic.setImageDrawable(null);
        holder.iv_video_tag.setVisibility("Video".equals(item.type) ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(highlight)) {
            // Matching is a plain case-sensitive substring test, and a title without the term is
            // set with no styling.
            if (item.title.contains(highlight))
                holder.tv_title.setText(Utils.setTextColorInText(item.title, highlight, Color.parseColor("#b87cfd")));
            else
                holder.tv_title.setText(item.title);
        } else
            holder.tv_title.setText(item.title);

        // Counts go through TravelerUtils.formatNumber rather than being shown raw.
        holder.tv_like.setText(TravelerUtils.formatNumber(item.praiseCount));
        holder.tv_see.setText(TravelerUtils.formatNumber(item.readCount));

        // Avatar, name, sex icon and avatar click are set from userInfo when it is present, and
        // cleared otherwise.
        if (item.userInfo != null) {
            if (!TextUtils.isEmpty(item.userInfo.headPic))
                x.image().bind(holder.iv_avatar, item.userInfo.headPic,Utils.getXimageOptionCircular());
            else
                holder.iv_avatar.setImageDrawable(null);

            if (!TextUtils.isEmpty(highlight)) {
                if (item.userInfo.nickName.contains(highlight))
                    holder.tv_user_name.setText(Utils.setTextColorInText(item.userInfo.nickName, highlight, Color.parseColor("#b87cfd")));
                else
                    holder.tv_user_name.setText(item.userInfo.nickName);
            } else
                holder.tv_user_name.setText(item.userInfo.nickName);

            // Any sex value other than exactly FEMALE, null included, shows the man icon.
            holder.iv_sex.setImageResource("FEMALE".equals(item.userInfo.sex) ? R.mipmap.traveler2_home_sex_woman : R.mipmap.traveler2_home_sex_man);
            holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // userId is turned into a string by concatenation before it is passed on.
                    AiyouUtils.openMeInfo(mContext,item.userInfo.userId+"");
                }
            });
        } else {
            holder.iv_avatar.setImageDrawable(null);
            holder.tv_user_name.setText("");
            holder.iv_sex.setImageDrawable(null);
            // Removing the handler stops a recycled row from opening the previous item's author.
            holder.iv_avatar.setOnClickListener(null);
        }

        // isMultiSelect is fixed at construction, so a row's click handler is either always set or
        // never set.
        if (isMultiSelect) {
            holder.prl_selected_mask.setVisibility(selectItems.containsKey(item.superId) ? View.VISIBLE : View.GONE);

            final ViewHolder finalHolder1 = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectItems.containsKey(item.superId))
                        selectItems.remove(item.superId);
                    else
                        selectItems.put(item.superId, item);
                    finalHolder1.prl_selected_mask.setVisibility(selectItems.containsKey(item.superId) ? View.VISIBLE : View.GONE);
                    if (itemClickListener != null) itemClickListener.onItemClick();
                }
            });
        } else holder.prl_selected_mask.setVisibility(View.GONE);

        return convertView;
    }


    private class ViewHolder {
        ImageView iv_pic;
        ImageView iv_avatar;
        ImageView iv_sex;
        View iv_video_tag;

        TextView tv_see;
        TextView tv_like;
        TextView tv_title;
        TextView tv_user_name;

        View prl_selected_mask;

        public ViewHolder(View view) {
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
            iv_video_tag = view.findViewById(R.id.iv_video_tag);
            prl_selected_mask = view.findViewById(R.id.prl_selected_mask);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
            tv_see = (TextView) view.findViewById(R.id.tv_see);
            tv_like = (TextView) view.findViewById(R.id.tv_like);
        }
    }
}
