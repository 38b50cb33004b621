/*
 * Binds each mutual-help post to a recycled list row showing its offer label and price, publish
 * date, post type, title, creator avatar, sex and grade icons, nickname, read and like counts, and
 * up to three picture thumbnails. getView inflates a row only when it gets no view to reuse,
 * caches the row's child views in a ViewHolder stored as the row's tag, and then overwrites every
 * field from the item at that position. Tapping the creator area opens that creator's profile.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.Traveler2HomeHelpInfo;
import com.pelvobex.traveler2.util.TravelerUtils;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

/**
 * 互助列表适配
 */

public class Traveler2MutualListAdapter extends BaseAdapter {

    Activity mContext;
    /**
     * Backing list, kept by reference. A null list yields zero rows.
     */
    ArrayList<Traveler2HomeHelpInfo.DataList> mData;

    public Traveler2MutualListAdapter(Activity con, ArrayList<Traveler2HomeHelpInfo.DataList> data) {
        mContext = con;
        mData = data;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no recycled row, so a new one is inflated and its holder is
        // attached as the tag. Otherwise the holder from the earlier inflate is reused.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_traveler2_mutual_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Traveler2HomeHelpInfo.DataList item = mData.get(position);
        // A mutualType of 0 marks a request for help, labelled as needing payment. Every other
        // value is treated as an offer of help, labelled as providing payment. The same test picks
        // the type label set further down.
        holder.tv_offer_key.setText(item.mutualType == 0 ? "需要酬劳：" : "提供酬劳：");
        holder.tv_offer_value.setText(item.beanPrice + "金蛋");
        if(!TextUtils.isEmpty(item.createTime)) {
            // Keeps only the first 10 characters of the creation time, so a 19-character timestamp
            // shows its leading 10. Shorter text is shown whole. An empty or null time clears the
            // field, so a recycled row does not keep another item's date.
            holder.tv_date.setText((item.createTime.length() >= 10 ? item.createTime.substring(0, 10) : item.createTime) + " 发布");
        } else {
            holder.tv_date.setText("");
        }
        holder.tv_type.setText(item.mutualType == 0 ? "求助" : "帮助");
        holder.tvTitle.setText("　　 " + item.mutualTitle);
        // Without a creator URL the default round icon is set explicitly, or a recycled row would
        // keep the previous avatar.
        if (!TextUtils.isEmpty(item.creatorUrl)) {
            x.image().bind(holder.ivAvatar, item.creatorUrl, Utils.getXimageOptionCircular());
        } else {
            holder.ivAvatar.setImageResource(R.mipmap.chat_default_ico_circle);
        }
        // creatorSex is compared as text, so only a value that prints as 1 gets the male icon. Any
        // other value gets the female icon.
        holder.ivSex.setImageResource("1".equals(String.valueOf(item.creatorSex)) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);
        holder.tvNickName.setText(AiyouUtils.getRemarkName(String.valueOf(item.createId), item.creator));

        String grade = item.createGrade;
        // Maps the grade name to one of four badge icons. An unknown or null grade falls back to
        // the same badge as COMMON.
        holder.ivGrade.setImageResource(TextUtils.equals("COMMON", grade) ? R.mipmap.traveler2_home_grade_1
                : TextUtils.equals("SILVER", grade) ? R.mipmap.traveler2_home_grade_2
                : TextUtils.equals("GOLD", grade) ? R.mipmap.traveler2_home_grade_3
                : TextUtils.equals("SENIOR", grade) ? R.mipmap.traveler2_home_grade_4 : R.mipmap.traveler2_home_grade_1);
        // A new listener is set on every bind, so a tap opens the profile of the item the row
        // shows now, not the item it first held.
        holder.pll_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AiyouUtils.openMeInfo(mContext, String.valueOf(item.createId));
            }
        });
        holder.tvSee.setText(TravelerUtils.formatNumber(item.readCount));
        holder.tvLike.setText(TravelerUtils.formatNumber(item.thumbUpcount));
        // A recycled row still holds the previous item's picture layout, so the container is
        // emptied before anything is added. A post with no pictures leaves it empty.
        holder.prl_pics.removeAllViews();
        //判断多图里面是否有图片
        if(item.mutualPicVoList != null && !item.mutualPicVoList.isEmpty()) {
            // Picks the layout by picture count. One and two pictures have their own layouts, and
            // three or more fall to the default, which shows only the first three. With five
            // pictures, three thumbnails appear and the count label reads 5 with the picture unit.
            switch (item.mutualPicVoList.size()) {
                case 1:
                    View one = View.inflate(mContext, R.layout.item_one_image, null);
                    ImageView iv_pic = (ImageView) one.findViewById(R.id.iv_pic1);
                    x.image().bind(iv_pic, item.mutualPicVoList.get(0).mobileUrl);
                    holder.prl_pics.addView(one);
                    break;
                case 2:
                    View two = View.inflate(mContext, R.layout.item_two_image, null);
                    ImageView iv2_pic1 = (ImageView) two.findViewById(R.id.iv_pic1);
                    x.image().bind(iv2_pic1, item.mutualPicVoList.get(0).mobileUrl);
                    ImageView iv2_pic2 = (ImageView) two.findViewById(R.id.iv_pic2);
                    x.image().bind(iv2_pic2, item.mutualPicVoList.get(1).mobileUrl);
                    holder.prl_pics.addView(two);
                    break;
                default:
                    View three = View.inflate(mContext, R.layout.item_three_image, null);
                    ImageView iv3_pic1 = (ImageView) three.findViewById(R.id.iv_pic1);
                    x.image().bind(iv3_pic1, item.mutualPicVoList.get(0).mobileUrl);
                    ImageView iv3_pic2 = (ImageView) three.findViewById(R.id.iv_pic2);
                    x.image().bind(iv3_pic2, item.mutualPicVoList.get(1).mobileUrl);
                    ImageView iv3_pic3 = (ImageView) three.findViewById(R.id.iv_pic3);
                    x.image().bind(iv3_pic3, item.mutualPicVoList.get(2).mobileUrl);
                    TextView tv_pic_count = (TextView) three.findViewById(R.id.tv_pic_count);
                    // The three-picture layout is inflated fresh on each bind, so the count label
                    // keeps its layout default unless there are more than three pictures.
                    if (item.mutualPicVoList.size() > 3) {
                        tv_pic_count.setVisibility(View.VISIBLE);
                        tv_pic_count.setText(item.mutualPicVoList.size() + "张");
                    }
                    holder.prl_pics.addView(three);
                    break;
            }
        }
        return view;
    }

    /**
     * Holds the row's child views, looked up once in the constructor so that later binds skip the
     * findViewById calls.
     */
    class ViewHolder {

        View pll_user;
        TextView tv_offer_key;
        TextView tv_offer_value;
        TextView tv_date;
        TextView tv_type;
        TextView tvTitle;
        RelativeLayout prl_pics;
        TextView tv_video_time;
        ImageView ivAvatar;
        ImageView ivSex;
        ImageView ivGrade;
        TextView tvNickName;
        TextView tvSee;
        TextView tvLike;

        ViewHolder(View view) {
            prl_pics = (RelativeLayout) view.findViewById(R.id.prl_pics);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
            ivSex = (ImageView) view.findViewById(R.id.iv_sex);
            ivGrade = (ImageView) view.findViewById(R.id.iv_grade);
            tv_offer_key = (TextView) view.findViewById(R.id.tv_offer_key);
            tv_offer_value = (TextView) view.findViewById(R.id.tv_offer_value);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvNickName = (TextView) view.findViewById(R.id.tv_nickName);
            tvSee = (TextView) view.findViewById(R.id.tv_see);
            tvLike = (TextView) view.findViewById(R.id.tv_like);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_video_time = (TextView) view.findViewById(R.id.tv_video_time);
            pll_user = view.findViewById(R.id.pll_user);
        }
    }
}
