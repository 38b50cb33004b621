/*
 * Pages a ViewPager where each page holds one group of destinations, shown as white "#name#" tags
 * in an AutoLinearLayout. Tapping a tag opens that destination's scenery detail by its code.
 * Tapping the page itself, when it is hosted in GraphicTextDetailActivity, shows the back control
 * and hides the pager.
 */
package com.pelvobex.traveler2.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvobex.traveler.R;
import com.pelvobex.traveler2.activity.GraphicTextDetailActivity;
import com.pelvobex.traveler2.bean.DestinationInfo;
import com.jalredex.chat.utils.AiyouUtils;
import com.jalredex.chat.utils.LogUtils;
import com.jalredex.chat.utils.Utils;
import com.jalredex.chat.widget.AutoLinearLayout;

import java.util.ArrayList;

/**
 * 头部viewpager
 */
public class Traveler2HeadPageAdapter extends PagerAdapter {
    private Activity mActivity;
    private ArrayList<ArrayList<DestinationInfo>> mDataList;
    private ViewPager vViewPager;
    private TextView vViewPagerTitle;

    public Traveler2HeadPageAdapter(Activity mContext, ArrayList<ArrayList<DestinationInfo>> dataList) {
        mActivity = mContext;
        mDataList = dataList;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and rebuild every page on
        // notifyDataSetChanged, so changed groups are redrawn.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = View.inflate(mActivity, R.layout.traveler2_head_viewpager_item, null);
        AutoLinearLayout vAutoLine = (AutoLinearLayout) inflate.findViewById(R.id.traveler2_head_viewpager_item_autoLinear);
        // mDataList must be non-null here, and the pager asks only for positions below getCount.
        ArrayList<DestinationInfo> infos = mDataList.get(position);
        setAutoLinearView(vAutoLine, infos);
        container.addView(inflate);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity instanceof GraphicTextDetailActivity) {
                    GraphicTextDetailActivity activity = (GraphicTextDetailActivity) mActivity;
                    activity.setBackVisibility(true);
                    activity.setViewpageVisiable(false);
                }
            }
        });
        return inflate;
    }

    private void setAutoLinearView(AutoLinearLayout vAutoLine, final ArrayList<DestinationInfo> infos) {
        if (vAutoLine == null || infos == null) {
            return;
        }
        // Clearing first keeps child indices equal to list indices, which the item click listener
        // relies on.
        vAutoLine.removeAllViews();
        for (int j = 0; j < infos.size(); j++) {
            TextView tv = new TextView(mActivity);
            // The text size is the screen width times the fraction in the fone_size string,
            // applied in pixels, so the tags scale with the screen.
            float w = Utils.getScreenWidth(mActivity) * Utils.parseFloat(mActivity.getResources().getString(R.string.fone_size));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, w);
            tv.setText("#" + infos.get(j).destinationName + "#");
            tv.setTextColor(Color.WHITE);
            vAutoLine.addView(tv);
        }

        vAutoLine.setOnItemClickListener(new AutoLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                LogUtils.d("setOnItemClickListener:" + index);
                // index is the tapped child's position, which matches infos because the tags were
                // added in list order.
                AiyouUtils.openSceneryDetail(mActivity, infos.get(index).destinationCode);
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, matched by the object it returned.
        container.removeView((View) object);
    }

    public void setView(ViewPager vViewPager, TextView vViewPagerTitle) {
        this.vViewPager = vViewPager;
        this.vViewPagerTitle = vViewPagerTitle;
    }
}
