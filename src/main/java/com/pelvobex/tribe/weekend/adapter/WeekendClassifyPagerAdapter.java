/*
 * Supplies pre-built fragments to a ViewPager, one per category, and takes each tab title from the
 * category list at the same index. The two lists must be in the same order, and the type list must
 * be at least as long as the fragment list, because the page count comes only from the fragments.
 * Because destroyItem is empty, pages that leave the offscreen range stay attached instead of
 * being detached.
 */
package com.pelvobex.tribe.weekend.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.pelvobex.tribe.weekend.bean.WeekendTypeList;
import com.pelvobex.tribe.weekend.ui.fragment.WeekendClassifyFragment;

import java.util.List;

public class WeekendClassifyPagerAdapter extends FragmentPagerAdapter {

    private List<WeekendClassifyFragment> fragments;
    private List<WeekendTypeList.WeekendTypeVo> weekendTypeList;

    public WeekendClassifyPagerAdapter(FragmentManager fm, List<WeekendClassifyFragment> fragments, List<WeekendTypeList.WeekendTypeVo> typeList) {
        super(fm);
        this.fragments = fragments;
        this.weekendTypeList = typeList;
    }
    @Override
    public CharSequence getPageTitle(int position)
    {
        return weekendTypeList.get(position).attrName;
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }
    private boolean isEmpty(){
        // A null or empty fragment list gives a count of 0, so the pager shows no pages.
        return fragments == null || fragments.size() == 0;
    }

    @Override
    public int getCount()
    {
        return isEmpty() ? 0 : fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面，保留已创建的 Fragment
    }
}
