/*
 * Binds a list of trip entries to list rows, reusing row views through a ViewHolder kept in each
 * row's tag. For each row getView fills the route, title, author block, view and like counts, and
 * a photo strip. The author block is either filled from the entry's user info or cleared, so a
 * recycled row never keeps the previous entry's user. The photo strip is rebuilt from scratch on
 * every bind, choosing a one-, two- or three-image layout from the number of photos.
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
import com.pelvobex.traveler2.bean.Traveler2HomeTogetherInfo;
import com.pelvobex.traveler2.util.TravelerUtils;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class Traveler2TogetherListAdapter extends BaseAdapter {
    Activity mContext;
    /**
     * Held by reference, so changes to the caller's list show up after the adapter is told the
     * data changed.
     */
    ArrayList<Traveler2HomeTogetherInfo.DataList> mData;

    public Traveler2TogetherListAdapter(Activity context, ArrayList<Traveler2HomeTogetherInfo.DataList> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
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
        ViewHolder viewHolder;
        // Inflate and look up child views only for new rows; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_traveler2_together_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Traveler2HomeTogetherInfo.DataList item = mData.get(position);
        // Joins the two places with a spaced dash, so start "A" and end "B" show "A - B"; a null
        // place shows as the text "null".
        String trip = item.startPlace + " - " + item.endPlace;
        viewHolder.tv_trip.setText(trip);
        viewHolder.tvTitle.setText(item.title);
        // Without user info every author view is reset in the else branch, because a recycled row
        // may still show another entry's avatar, name, badges and click handler.
        if (item.userInfo != null) {
            // An empty or null portrait URL falls back to the default circular icon instead of
            // starting a load.
            if (!TextUtils.isEmpty(item.userInfo.portraitImg)) {
                x.image().bind(viewHolder.ivAvatar, item.userInfo.portraitImg, Utils.getXimageOptionCircular());
            } else {
                viewHolder.ivAvatar.setImageResource(R.mipmap.chat_default_ico_circle);
            }
            // Only the exact string "1" picks the male icon; any other value, null included, shows
            // the female icon.
            viewHolder.ivSex.setImageResource("1".equals(item.userInfo.gender) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);
            viewHolder.tvNickName.setText(AiyouUtils.getRemarkName(String.valueOf(item.userInfo.userId), item.userInfo.nickName));
            String grade = item.userInfo.level;
            // Maps the level string to a badge: COMMON 1, SILVER 2, GOLD 3, SENIOR 4, and any
            // other value or null falls back to badge 1.
            viewHolder.ivGrade.setImageResource(
                    TextUtils.equals("COMMON", grade) ? R.mipmap.traveler2_home_grade_1 :
                            TextUtils.equals("SILVER", grade) ? R.mipmap.traveler2_home_grade_2 :
                                    TextUtils.equals("GOLD", grade) ? R.mipmap.traveler2_home_grade_3 :
                                            TextUtils.equals("SENIOR", grade) ? R.mipmap.traveler2_home_grade_4 :
                                                    R.mipmap.traveler2_home_grade_1);
            // A new listener is set on every bind, so the click always opens the profile of the
            // user now shown in the row.
            viewHolder.pll_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openMeInfo(mContext, String.valueOf(item.userInfo.userId));
                }
            });
        } else {
            viewHolder.ivAvatar.setImageResource(R.mipmap.chat_default_ico_circle);
            viewHolder.ivSex.setImageDrawable(null);
            viewHolder.tvNickName.setText("");
            viewHolder.ivGrade.setImageDrawable(null);
            viewHolder.pll_user.setOnClickListener(null);
        }
        viewHolder.tvSee.setText(TravelerUtils.formatNumber(item.hitsCount));
        viewHolder.tvLike.setText(TravelerUtils.formatNumber(item.admireCount));
        // The photo container is recycled with the row, so old images are removed before the new
        // layout is added.
        viewHolder.prl_pics.removeAllViews();
        if (item.myPhoto != null && !item.myPhoto.isEmpty()) {
            View rootView;
            // One photo uses the single layout, two use the double layout, and three or more use
            // the triple layout showing only the first three; an empty or null list leaves the
            // container empty.
            switch (item.myPhoto.size()) {
                case 1:
                    rootView = View.inflate(mContext, R.layout.item_one_image, null);
                    ImageView oneIv = (ImageView) rootView.findViewById(R.id.iv_pic1);
                    x.image().bind(oneIv, item.myPhoto.get(0));
                    break;
                case 2:
                    rootView = View.inflate(mContext, R.layout.item_two_image, null);
                    ImageView iv1 = (ImageView) rootView.findViewById(R.id.iv_pic1);
                    x.image().bind(iv1, item.myPhoto.get(0));
                    ImageView iv2 = (ImageView) rootView.findViewById(R.id.iv_pic2);
                    x.image().bind(iv2, item.myPhoto.get(1));
                    break;
                default:
                    rootView = View.inflate(mContext, R.layout.item_three_image, null);
                    ImageView ivImage1 = (ImageView) rootView.findViewById(R.id.iv_pic1);
                    x.image().bind(ivImage1, item.myPhoto.get(0));
                    ImageView ivImage2 = (ImageView) rootView.findViewById(R.id.iv_pic2);
                    x.image().bind(ivImage2, item.myPhoto.get(1));
                    ImageView ivImage3 = (ImageView) rootView.findViewById(R.id.iv_pic3);
                    x.image().bind(ivImage3, item.myPhoto.get(2));
                    TextView tvPicCount = (TextView) rootView.findViewById(R.id.tv_pic_count);
                    // The count label is shown only past three photos, so five photos show three
                    // images and the label "5张". The layout is inflated fresh each time, so no
                    // reset is needed.
                    if (item.myPhoto.size() > 3) {
                        tvPicCount.setVisibility(View.VISIBLE);
                        tvPicCount.setText(item.myPhoto.size() + "张");
                    }
                    break;

            }
            viewHolder.prl_pics.addView(rootView);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so each bind skips the findViewById lookups.
     */
    class ViewHolder {
        RelativeLayout prl_pics;
        ImageView ivAvatar;
        ImageView ivSex;
        ImageView ivGrade;
        TextView tv_trip;
        TextView tvTitle;
        TextView tvNickName;
        TextView tvSee;
        TextView tvLike;
        TextView tv_video_time;
        View pll_user;

        ViewHolder(View convertView) {
            prl_pics = (RelativeLayout) convertView.findViewById(R.id.prl_pics);
            ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
            ivGrade = (ImageView) convertView.findViewById(R.id.iv_grade);
            tv_trip = (TextView) convertView.findViewById(R.id.tv_trip);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvNickName = (TextView) convertView.findViewById(R.id.tv_nickName);
            tvSee = (TextView) convertView.findViewById(R.id.tv_see);
            tvLike = (TextView) convertView.findViewById(R.id.tv_like);
            tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
            pll_user = convertView.findViewById(R.id.pll_user);
        }
    }
}
