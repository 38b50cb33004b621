/*
 * Binds the recommended-traveler list. Each row gets one of three rotating backgrounds, a crown on
 * the first two rows only, an avatar and a sex icon. It also shows the name followed by an inline
 * grade icon, a title line, and post and praise counts. getView reuses the HolderList kept in the
 * row tag and sets three click handlers on each call, so every handler targets the current item.
 */
package com.pelvobex.traveler2.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.Traveler2Recommend;
import com.pelvobex.traveler2.bean.Traveler2HomeTouristInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;

import org.xutils.x;

public class Traveler2RecommendAdapter extends BaseAdapter {

    private final Traveler2Recommend mActivity;
    private ArrayList<Traveler2HomeTouristInfo.DataList> mDataList;

    public Traveler2RecommendAdapter(Traveler2Recommend activity, ArrayList<Traveler2HomeTouristInfo.DataList> mDataList) {
        this.mActivity = activity;
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderList holder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.traveler2_home_item_tourist_item, null);
            holder = new HolderList(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderList) convertView.getTag();
        }
        // Backgrounds cycle every three rows by position % 3. The crown shows only at positions 0
        // and 1, so row 3 reuses row 0's background with the crown hidden. Every branch sets the
        // crown's visibility because the row may be recycled.
        if (position % 3 == 0) {
            holder.vLayout.setBackgroundResource(R.mipmap.traveler2_home_tourist_background_2);
            holder.vCrown.setVisibility((position == 0) ? View.VISIBLE : View.INVISIBLE);
            holder.vCrown.setImageResource(R.mipmap.traveler2_home_tourist_head_crown_2);
        } else if (position % 3 == 1) {
            holder.vLayout.setBackgroundResource(R.mipmap.traveler2_home_tourist_background_3);
            holder.vCrown.setVisibility((position == 1) ? View.VISIBLE : View.INVISIBLE);
            holder.vCrown.setImageResource(R.mipmap.traveler2_home_tourist_head_crown_3);
        } else {
            // The third style never shows a crown, so its image is left as whatever the recycled
            // row had.
            holder.vLayout.setBackgroundResource(R.mipmap.traveler2_home_tourist_background_1);
            holder.vCrown.setVisibility(View.INVISIBLE);
        }

        final Traveler2HomeTouristInfo.DataList dataList = mDataList.get(position);

        LogUtils.d("dataList.picImg:" + dataList.picImg);
        x.image().bind(holder.vIco, dataList.picImg, Utils.getXimageOptionCircular());

        holder.vSex.setImageResource(TextUtils.equals("MALE", dataList.sex) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);
        // Any level not matched, including null, maps to the first grade icon.
        final int img =
                (TextUtils.equals("COMMON", dataList.level) ? R.mipmap.traveler2_home_grade_1 :
                        (TextUtils.equals("SILVER", dataList.level) ? R.mipmap.traveler2_home_grade_2 :
                                ((TextUtils.equals("GOLD", dataList.level)) ? R.mipmap.traveler2_home_grade_3 :
                                        (TextUtils.equals("SENIOR", dataList.level)) ? R.mipmap.traveler2_home_grade_4 : R.mipmap.traveler2_home_grade_1)));

        // Two trailing spaces are added so the span below can replace the last one with the grade
        // icon, leaving one space between the name and the icon.
        String name = AiyouUtils.getRemarkName("" + dataList.userId, dataList.nickname) + "  ";
        ImageSpan imgSpan = new ImageSpan(mActivity, img, ImageSpan.ALIGN_BASELINE);
        // The icon's edge is 4% of the screen width. For example, 43 px on a 1080 px screen, since
        // the int cast truncates 43.2.
        int imgColorValue = (int) (Utils.getScreenWidth(mActivity) * 0.04);
        imgSpan.getDrawable().setBounds(0, 0, imgColorValue, imgColorValue);   //设置图标的大小
        SpannableString spanString = new SpannableString(name);
        // The span covers exactly the final character. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge outside the span.
        spanString.setSpan(imgSpan, name.length() - 1, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.vName.setText(spanString);
        holder.vFamous.setText(Utils.setText(dataList.famousTile));
        // The post count is shown as a raw number, while the praise count goes through getPraise.
        holder.vActicle.setText(dataList.superCount + "篇");
        holder.vPraise.setText(getPraise(dataList.praiseCount) + "赞");

        holder.vIco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openMeInfo(mActivity, dataList.userId + "");
            }
        });

        // Tapping the title line opens the detail for this item's type and superId. This is
        // separate from the row click, which opens the user's list.
        holder.vFamous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openNewTravelerDetail(mActivity, dataList.type, dataList.superId);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AiyouUtils.openTraveler2List(mActivity, dataList.userId);
            }
        });

        return convertView;
    }

    /**
     * Counts up to 9999 are returned as plain digits. Larger counts become ten-thousands with one
     * truncated decimal plus the suffix. For example, 123456 gives wan 12 and qian 3, so "12.3万",
     * and 19999 gives "1.9万" because the decimal is not rounded. Negative values stay plain.
     */
    public String getPraise(int pra) {
        String s = pra + "";
        if (pra > 9999) {
            int wan = pra / 10000;
            int qian = (pra % 10000) / 1000;
            s = wan + "." + qian + "万";
        }
        return s;
    }

    /**
     * Holds the row's child views, looked up once per inflated row.
     */
    private static class HolderList {
        private final View vLayout;
        private final ImageView vCrown;
        private final ImageView vIco;
        private final ImageView vSex;
        private final TextView vName;
        private final TextView vActicle;
        private final TextView vPraise;
        private final TextView vFamous;

        public HolderList(View convertView) {
            this.vLayout = convertView.findViewById(R.id.traveler2_home_item_tourist_item_layout);
            this.vCrown = (ImageView) convertView.findViewById(R.id.traveler2_home_item_tourist_item_crown);
            this.vIco = (ImageView) convertView.findViewById(R.id.traveler2_home_item_tourist_item_ico);
            this.vSex = (ImageView) convertView.findViewById(R.id.traveler2_home_item_tourist_item_sex);
            this.vName = (TextView) convertView.findViewById(R.id.traveler2_home_item_tourist_item_name);
            this.vActicle = (TextView) convertView.findViewById(R.id.traveler2_home_item_tourist_item_acticle);
            this.vPraise = (TextView) convertView.findViewById(R.id.traveler2_home_item_tourist_item_praise);
            this.vFamous = (TextView) convertView.findViewById(R.id.traveler2_home_item_tourist_item_famous);
        }
    }
}
