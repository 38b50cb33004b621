/*
 * Binds a ListView of classified search results. Each row shows a cover image, a video marker and
 * duration for video items, the title, author details from the item's userInfo, and formatted view
 * and like counts. Rows are recycled through a ViewHolder kept in the view tag, so every bind sets
 * or clears each field instead of relying on a fresh layout. Tapping the author area opens that
 * user's profile.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.Traveler2ClassSearchInfo;
import com.pelvobex.traveler2.util.TravelerUtils;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class Traveler2ClassifyListAdapter extends BaseAdapter {
    Activity mContext;
    ArrayList<Traveler2ClassSearchInfo.DataList> mData;

    public Traveler2ClassifyListAdapter(Activity context, ArrayList<Traveler2ClassSearchInfo.DataList> searchData) {
        this.mContext = context;
        this.mData = searchData;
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
        ViewHolder viewHolder;
        // Inflated only when no view is offered for reuse; the holder caches the child lookups for
        // later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_traveler2_classify_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Traveler2ClassSearchInfo.DataList item = mData.get(position);
        //图片加载
        if (!TextUtils.isEmpty(item.imgUrl)) {
            x.image().bind(viewHolder.ivPic, item.imgUrl);
        } else {
            viewHolder.ivPic.setImageResource(R.mipmap.chat_default_ico);
        }

        //类型
        viewHolder.ivVideoFlag.setVisibility("Video".equals(item.type) ? View.VISIBLE : View.GONE);
        // The duration shows only for video items with a positive length, so type "Video" with
        // videoTime 0 keeps it hidden.
        viewHolder.tv_video_time.setVisibility("Video".equals(item.type) && item.videoTime > 0 ? View.VISIBLE : View.GONE);
        // The text is set whenever the time is positive, even for non-video rows where the view
        // stays hidden.
        if (item.videoTime > 0) {
            viewHolder.tv_video_time.setText(Utils.getSecondToSimpleTime(item.videoTime));
        }

        //标题
        viewHolder.tvTitle.setText(item.title);

        // Avatar, sex, nickname, grade and the profile click are set from userInfo when it is
        // present, and cleared otherwise.
        if (item.userInfo != null) {
            //头像
            if (!TextUtils.isEmpty(item.userInfo.headPic)) {
                x.image().bind(viewHolder.ivAvatar, item.userInfo.headPic, Utils.getXimageOptionCircular());
            } else {
                viewHolder.ivAvatar.setImageResource(R.mipmap.chat_default_ico_circle);
            }

            //性别
            viewHolder.ivSex.setImageResource("MALE".equals(item.userInfo.sex) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);

            //昵称
            viewHolder.tvNickName.setText(AiyouUtils.getRemarkName(String.valueOf(item.userInfo.userId), item.userInfo.nickName));

            // COMMON, SILVER, GOLD and SENIOR map to grade icons 1 to 4. A null or unknown code
            // falls back to icon 1, and TextUtils.equals accepts null.
            String gradeCode = item.userInfo.grade;
            //等级
            viewHolder.ivGrade.setImageResource(TextUtils.equals("COMMON", gradeCode) ? R.mipmap.traveler2_home_grade_1 : TextUtils.equals("SILVER", gradeCode) ? R.mipmap.traveler2_home_grade_2 : TextUtils.equals("GOLD", gradeCode) ? R.mipmap.traveler2_home_grade_3 : TextUtils.equals("SENIOR", gradeCode) ? R.mipmap.traveler2_home_grade_4 : R.mipmap.traveler2_home_grade_1);

            //跳转事件
            viewHolder.pll_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AiyouUtils.openMeInfo(mContext, String.valueOf(item.userInfo.userId));
                }
            });
        } else {
            // Without this reset, a recycled row would keep the previous author's avatar, name,
            // grade and click target.
            viewHolder.ivAvatar.setImageResource(R.mipmap.chat_default_ico_circle);
            viewHolder.ivSex.setImageDrawable(null);
            viewHolder.tvNickName.setText("");
            viewHolder.ivGrade.setImageDrawable(null);
            viewHolder.pll_user.setOnClickListener(null);
        }

        //观看数
        viewHolder.tvSee.setText(TravelerUtils.formatNumber(item.readCount));
        //喜欢数
        viewHolder.tvLike.setText(TravelerUtils.formatNumber(item.praiseCount));

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row; pll_user is the author area that takes
     * the profile click.
     */
    class ViewHolder {
        ImageView ivPic, ivAvatar, ivSex, ivGrade;
        View ivVideoFlag, pll_user;
        TextView tvTitle, tvNickName, tvSee, tvLike,tv_video_time;

        ViewHolder(View mView) {
            ivPic = (ImageView) mView.findViewById(R.id.iv_pic);
            ivAvatar = (ImageView) mView.findViewById(R.id.iv_avatar);
            ivSex = (ImageView) mView.findViewById(R.id.iv_sex);
            ivGrade = (ImageView) mView.findViewById(R.id.iv_grade);

            ivVideoFlag = mView.findViewById(R.id.iv_video_flag);
            tvTitle = (TextView) mView.findViewById(R.id.tv_title);
            tvNickName = (TextView) mView.findViewById(R.id.tv_nickName);
            tvSee = (TextView) mView.findViewById(R.id.tv_see);
            tvLike = (TextView) mView.findViewById(R.id.tv_like);
            tv_video_time=(TextView)mView.findViewById(R.id.tv_video_time);

            pll_user = mView.findViewById(R.id.pll_user);

        }
    }
}
