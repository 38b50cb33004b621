/*
 * Builds one month-calendar page per title, where each title is a "yyyy-MM" key into the price
 * map. Every page is an empty ThemeCalendarFragment that gets its month, prices and price version
 * in instantiateItem. Returning POSITION_NONE makes notifyDataSetChanged rebind every page, and
 * finishUpdate absorbs a NullPointerException from the superclass.
 */
package com.pelvobex.zhutiyou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.pelvobex.zhutiyou.entity.PVpriceVo;
import com.pelvobex.zhutiyou.ui.Fragment.ThemeCalendarFragment;
import com.jalredex.chat.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class CalFmPagerAdapter extends FragmentPagerAdapter {

    String[] mTitles;
    Map<String,List<PVpriceVo>> mPvMap;
    String mPriceVersionId;

    public CalFmPagerAdapter(FragmentManager fm, String[] titles, Map<String,List<PVpriceVo>> mPvMap,String priceVersionId) {
        super(fm);
        this.mTitles=titles;
        this.mPvMap=mPvMap;
        this.mPriceVersionId=priceVersionId;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment starts empty, because FragmentPagerAdapter may reuse an existing fragment
        // without calling getItem. Data is therefore pushed in instantiateItem on every
        // instantiation.
        return new ThemeCalendarFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ThemeCalendarFragment fragment = (ThemeCalendarFragment)super.instantiateItem(container, position);
        // A month with no map entry passes null as its price list.
        fragment.setData(mTitles[position],mPvMap.get(mTitles[position]),mPriceVersionId);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so a data refresh re-runs instantiateItem and setData for
        // each page.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return changeTitle(mTitles[position]);
    }

    /**
     * 将 "yyyy-MM" 转换为 "yy年MM月" 标题
     * @param str
     * @return
     */
    private String changeTitle(String str){
        String  monthStr = "";
        if (!TextUtils.isEmpty(str)) {
            String[] arr = str.split("-");
            // Keeps the year from its third character on and the month text as written, so a
            // four-digit year and two-digit month give "yy年MM月". A non-empty string without "-"
            // throws at arr[1].
            monthStr = arr[0].substring(2) + "年" + arr[1] + "月";
        }
        return monthStr;
    }


    @Override
    public void finishUpdate(ViewGroup container){
        try{
            super.finishUpdate(container);
        }catch (NullPointerException nullPointerException){
            LogUtils.d("testlog","Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

}
