/*
 * Feeds a ViewPager with one card per user. Each card gets a background that cycles through three
 * images by position, a crown on the first three positions, avatar, sex and grade icons, a name,
 * an article count, a formatted praise count and a featured title. Three helpers attach click
 * handlers that open the user's profile, the featured entry's detail and the user's list. Pages
 * are added and removed by view identity, and since getItemPosition is not overridden, pages
 * already created are kept as they are when the data changes.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.Traveler2HomeTouristInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class Traveler2HomeTouristPageAdapter extends PagerAdapter {

    private Activity mActivity;
    private ArrayList<Traveler2HomeTouristInfo.DataList> mDataList;

    public Traveler2HomeTouristPageAdapter(Activity activity, ArrayList<Traveler2HomeTouristInfo.DataList> touristList) {
        this.mActivity = activity;
        this.mDataList = touristList;
    }


    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View inflate = View.inflate(mActivity, R.layout.traveler2_home_item_tourist_item, null);
        View vLayout = inflate.findViewById(R.id.traveler2_home_item_tourist_item_layout);
        ImageView vCrown = (ImageView) inflate.findViewById(R.id.traveler2_home_item_tourist_item_crown);
        ImageView vIco = (ImageView) inflate.findViewById(R.id.traveler2_home_item_tourist_item_ico);
        ImageView vSex = (ImageView) inflate.findViewById(R.id.traveler2_home_item_tourist_item_sex);
        ImageView vGrade = (ImageView) inflate.findViewById(R.id.traveler2_home_item_tourist_item_grade);
        TextView vName = (TextView) inflate.findViewById(R.id.traveler2_home_item_tourist_item_name);
        TextView vActicle = (TextView) inflate.findViewById(R.id.traveler2_home_item_tourist_item_acticle);
        TextView vPraise = (TextView) inflate.findViewById(R.id.traveler2_home_item_tourist_item_praise);
        TextView vFamous = (TextView) inflate.findViewById(R.id.traveler2_home_item_tourist_item_famous);

        //背景
        if (position % 3 == 0) {
            vLayout.setBackgroundResource(R.mipmap.traveler2_home_tourist_background_1);
        } else if (position % 3 == 1) {
            vLayout.setBackgroundResource(R.mipmap.traveler2_home_tourist_background_2);
        } else if (position % 3 == 2) {
            vLayout.setBackgroundResource(R.mipmap.traveler2_home_tourist_background_3);
        }

        //设置排名靠前的用户
        if (position == 0) {
            vCrown.setVisibility(View.VISIBLE);
            vCrown.setImageResource(R.mipmap.traveler2_home_tourist_head_crown_1);
        } else if (position == 1) {
            vCrown.setVisibility(View.VISIBLE);
            vCrown.setImageResource(R.mipmap.traveler2_home_tourist_head_crown_2);
        } else if (position == 2) {
            vCrown.setVisibility(View.VISIBLE);
            vCrown.setImageResource(R.mipmap.traveler2_home_tourist_head_crown_3);
        } else {
            vCrown.setVisibility(View.GONE);
        }

        // Fetched after the position-based styling; position must lie within mDataList.
        final Traveler2HomeTouristInfo.DataList dataList = mDataList.get(position);
        x.image().bind(vIco, dataList.picImg, Utils.getXimageOptionCircular());
        // Only the exact string MALE picks the male icon; anything else, null included, shows the
        // female one.
        vSex.setImageResource(TextUtils.equals("MALE", dataList.sex) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);

        //等级图标
        vGrade.setVisibility(View.VISIBLE);
        // level maps to the same four icons as the grade on the feed pages; null or unknown values
        // fall back to icon 1.
        vGrade.setImageResource(
                TextUtils.equals("COMMON", dataList.level) ? R.mipmap.traveler2_home_grade_1 :
                TextUtils.equals("SILVER", dataList.level) ? R.mipmap.traveler2_home_grade_2 :
                TextUtils.equals("GOLD", dataList.level) ? R.mipmap.traveler2_home_grade_3 :
                TextUtils.equals("SENIOR", dataList.level) ? R.mipmap.traveler2_home_grade_4 :
                R.mipmap.traveler2_home_grade_1);

        //备注名
        vName.setText(AiyouUtils.getRemarkName(dataList.userId + "", dataList.nickname));

        vFamous.setText(Utils.setText(dataList.famousTile));
        vActicle.setText(dataList.superCount + "篇");
        vPraise.setText(getPraise(dataList.praiseCount) + "赞");

        // The avatar, the featured title and the whole card each get their own handler, so a tap
        // on the avatar or title runs that view's handler rather than the card's.
        setIcoClick(dataList, vIco);
        setFamousClick(dataList, vFamous);
        setInflateClick(dataList, inflate);
        container.addView(inflate);
        return inflate;
    }

    /**
     * 设置整体点击事件
     */
    private void setInflateClick(final Traveler2HomeTouristInfo.DataList dataList, View inflate) {
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openTraveler2List(mActivity, dataList.userId);
            }
        });
    }

    /**
     * 设置点击游记事件
     */
    private void setFamousClick(final Traveler2HomeTouristInfo.DataList dataList, TextView vFamous) {
        vFamous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openNewTravelerDetail(mActivity, dataList.type, dataList.superId);
            }
        });
    }

    /**
     * 设置点击头像事件
     */
    private void setIcoClick(final Traveler2HomeTouristInfo.DataList dataList, ImageView vIco) {
        vIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openMeInfo(mActivity, dataList.userId + "");
            }
        });
    }

    /**
     * Counts up to 9999 print as plain numbers, and larger ones become ten-thousands with one
     * truncated decimal. For example, 123456 gives w 12 and k 3, so 12.3 followed by the 万 unit,
     * and 19999 gives 1.9, not 2.0.
     */
    public String getPraise(int praise) {

        String str = praise + "";
        if (praise > 9999) {
            int w = praise / 10000;
            int k = (praise % 10000) / 1000;
            str = w + "." + k + "万";
        }
        return str;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned as its key object.
        container.removeView((View) object);
    }
}
