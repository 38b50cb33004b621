/*
 * Feeds a ViewPager with one page per feed entry. instantiateItem inflates a fresh page and fills
 * the cover, title, author avatar, name, sex and grade icons, read and comment counts, and sorted
 * category labels. It also hands the page's video views to Traveler2VideoAdapter through the
 * nested VideoHolder. Each page view is itself the key object returned to the pager, so
 * isViewFromObject compares identity and destroyItem removes that view.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.bean.Traveler2HomeNewInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xutils.x;

public class Traveler2HomeNewPageAdapter extends PagerAdapter {

    private Activity mActivity;
    private ArrayList<Traveler2HomeNewInfo.SuperList> mDataList;

    public Traveler2HomeNewPageAdapter(Activity mActivity, ArrayList<Traveler2HomeNewInfo.SuperList> newData) {
        this.mActivity = mActivity;
        this.mDataList = newData;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and re-instantiate every existing page on
        // notifyDataSetChanged, so edits to the shared list reach pages already on screen.
        return POSITION_NONE;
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

        long currentTimeMillis = System.currentTimeMillis();
        View inflate = View.inflate(mActivity, R.layout.traveler2_home_item_new_item, null);
        ImageView vImage = (ImageView) inflate.findViewById(R.id.traveler2_home_item_new_item_image);
        View vLayout = inflate.findViewById(R.id.traveler2_home_item_new_item_layout);
        ImageView vIco = (ImageView) inflate.findViewById(R.id.traveler2_home_item_new_item_ico);
        ImageView vSex = (ImageView) inflate.findViewById(R.id.traveler2_home_item_new_item_sex);
        ImageView vGrade = (ImageView) inflate.findViewById(R.id.traveler2_home_item_new_item_grade);
        TextView vContent = (TextView) inflate.findViewById(R.id.traveler2_home_item_new_item_content);
        TextView vName = (TextView) inflate.findViewById(R.id.traveler2_home_item_new_item_name);
        TextView vRead = (TextView) inflate.findViewById(R.id.traveler2_home_item_new_item_read);
        TextView vCommend = (TextView) inflate.findViewById(R.id.traveler2_home_item_new_item_comment);
        final LinearLayout vLabelLayout = (LinearLayout) inflate.findViewById(R.id.traveler2_home_item_new_item_label_layout);
        final Traveler2HomeNewInfo.SuperList superList = mDataList.get(position);

        // Video setup reads type, videoTime and videoUrl from the entry and works on the views
        // that VideoHolder looked up in this page.
        Traveler2VideoHolder videoHolder = new VideoHolder(inflate);
        Traveler2VideoAdapter.setVideo(mActivity, videoHolder, superList.type, superList.videoTime, superList.videoUrl, true);

        vContent.setText(Utils.setText(superList.title));
        x.image().bind(vImage, superList.imgUrl, Utils.getXimageOption_180());
        // Without userInfo, the avatar, name, sex and grade views keep their layout defaults and
        // the avatar gets no click handler.
        if (superList.userInfo != null) {
            x.image().bind(vIco, superList.userInfo.headPic, Utils.getXimageOptionCircular());
            vName.setText(AiyouUtils.getRemarkName(superList.userInfo.userId + "", superList.userInfo.nickName));
            // Only the exact string MALE picks the male icon; null or any other value shows the
            // female one.
            vSex.setImageResource(TextUtils.equals("MALE", superList.userInfo.sex) ? R.mipmap.traveler2_home_sex_man : R.mipmap.traveler2_home_sex_woman);
            // COMMON, SILVER, GOLD and SENIOR map to icons 1 to 4; null or an unknown grade falls
            // back to icon 1, the same as COMMON.
            vGrade.setImageResource(
                    TextUtils.equals("COMMON", superList.userInfo.grade) ? R.mipmap.traveler2_home_grade_1 :
                            TextUtils.equals("SILVER", superList.userInfo.grade) ? R.mipmap.traveler2_home_grade_2 :
                                    TextUtils.equals("GOLD", superList.userInfo.grade) ? R.mipmap.traveler2_home_grade_3 :
                                            TextUtils.equals("SENIOR", superList.userInfo.grade) ? R.mipmap.traveler2_home_grade_4 :
                                                    R.mipmap.traveler2_home_grade_1);
            vIco.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiyouUtils.openMeInfo(mActivity, superList.userInfo.userId + "");
                }
            });
        }
        vRead.setText(AiyouUtils.getNumberUnit(superList.readCount));
        vCommend.setText(AiyouUtils.getNumberUnit(superList.leaveCount));
        // addLabel reorders the entry's classifys list in place before building the labels.
        addLabel(vLabelLayout, superList.classifys);
        vLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("openNewTravelerDetail:" + superList.superId);
                AiyouUtils.openNewTravelerDetail(mActivity, superList.type, superList.superId);
            }
        });
        // The same view is added and returned so isViewFromObject can match it by identity and
        // destroyItem can remove it.
        container.addView(inflate);
        return inflate;
    }

    private void addLabel(LinearLayout vLabelLayout, ArrayList<Traveler2HomeNewInfo.Classifys> classifys) {
        vLabelLayout.removeAllViews();
        if (classifys != null) {
            // Sorts the caller's list in place, not a copy, so the bean keeps the new order.
            // Collections.sort is stable, so labels with the same rank, including all unknown
            // names at rank 6, keep their relative order.
            Collections.sort(classifys, new Comparator<Traveler2HomeNewInfo.Classifys>() {
                @Override
                public int compare(Traveler2HomeNewInfo.Classifys o1, Traveler2HomeNewInfo.Classifys o2) {
                    // Ranks lie between 0 and 6, so the subtraction cannot overflow; for example,
                    // a rank-4 label compared with a rank-1 label gives 3 and sorts after it.
                    return getPostion(o1.name) - getPostion(o2.name);
                }

                private int getPostion(String label) {
                    // The six fixed names rank 0 to 5 in this order, and any other name, null
                    // included, ranks 6.
                    return TextUtils.equals("游", label) ? 0 :
                            TextUtils.equals("吃", label) ? 1 :
                                    TextUtils.equals("走", label) ? 2 :
                                            TextUtils.equals("买", label) ? 3 :
                                                    TextUtils.equals("住", label) ? 4 :
                                                            TextUtils.equals("其它", label) ? 5 :
                                                                    6;
                }
            });
            for (int i = 0; i < classifys.size(); i++) {
                Traveler2HomeNewInfo.Classifys classify = classifys.get(i);
                // Because a root is passed, inflate attaches the new label to vLabelLayout and
                // returns vLabelLayout itself, so its last child is the label just added. The
                // inflated layout's root must be a TextView for the cast below.
                LinearLayout view = (LinearLayout) View.inflate(mActivity, R.layout.traveler2_home_item_new_item_textview, vLabelLayout);
                TextView tv = (TextView) view.getChildAt(view.getChildCount() - 1);
                tv.setText(Utils.setText(classify.name));
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Points the Traveler2VideoHolder fields at this page's video views, so the video code can
     * drive them without knowing this layout's ids.
     */
    class VideoHolder extends Traveler2VideoHolder {

        public VideoHolder(View inflate) {
            vTextureViewLayout = (RelativeLayout) inflate.findViewById(R.id.traveler2_home_item_new_item_SurfaceView);
            vPlay = (ImageView) inflate.findViewById(R.id.traveler2_home_item_new_item_play);
            vSeekLayout = inflate.findViewById(R.id.traveler2_home_item_new_item_seek_layout);
            vDuration0 = (TextView) inflate.findViewById(R.id.traveler2_home_item_new_item_duration_0);
            vDuration1 = (TextView) inflate.findViewById(R.id.traveler2_home_item_new_item_duration_1);
            vDuration = (TextView) inflate.findViewById(R.id.traveler2_home_item_new_item_duration);
            vSeekBar = (SeekBar) inflate.findViewById(R.id.traveler2_home_item_new_item_seekBar);
            vLabelLayout = (LinearLayout) inflate.findViewById(R.id.traveler2_home_item_new_item_label_layout);
            // The seek controls start hidden on every new page.
            vSeekLayout.setVisibility(View.GONE);
        }
    }
}
