/*
 * Pages one WeekendCalendarFragment per title string and gives each page its title and the DayVo
 * list stored under that title in the map. getItem creates fragments blank and instantiateItem
 * fills them. getItemPosition forces every page to be rebuilt on notifyDataSetChanged.
 */
package com.pelvobex.tribe.weekend.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pelvobex.tribe.weekend.bean.WeekendDayPriceList;
import com.pelvobex.tribe.weekend.ui.fragment.WeekendCalendarFragment;
import com.jalredex.chat.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class CalFmPagerAdapter extends FragmentPagerAdapter {
    String[] mTitles;
    Map<String, List<WeekendDayPriceList.DayVo>> mPvMap;

    public CalFmPagerAdapter(FragmentManager fm, String[] mTitles, Map<String, List<WeekendDayPriceList.DayVo>> mPvMap) {
        super(fm);
        this.mTitles = mTitles;
        this.mPvMap = mPvMap;
    }

    @Override
    public Fragment getItem(int position) {
        return new WeekendCalendarFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns the fragment the FragmentManager already holds and calls getItem only when
        // there is none. Data is therefore set here so that reused fragments get it too. A title
        // that is missing from the map passes null.
        WeekendCalendarFragment fragment = (WeekendCalendarFragment) super.instantiateItem(container,position);
        fragment.setData(mTitles[position], mPvMap.get(mTitles[position]));
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so
        // new titles and data are picked up.
        return  POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return changeTitle(mTitles[position]);
    }

    private String changeTitle(String str){
        // Drops the first two chars of the part before the first dash and puts 年 after it and 月
        // after the second part. For example, "1234-56" gives "34年56月". A title with no dash, or
        // with a first part shorter than two chars, throws.
        String[] arr = str.split("-");
        return arr[0].substring(2) + "年" + arr[1] +"月";
    }

    /**
     * Here, Catch the NullPointerException in super.finishUpdate(container);
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            LogUtils.d("testlog",  "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}
