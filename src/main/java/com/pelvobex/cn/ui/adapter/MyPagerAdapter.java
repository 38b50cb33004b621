/*
 * Serves a list of fragments to a ViewPager by position; FragmentPagerAdapter asks getItem for
 * each page and keeps the fragment it gets in the FragmentManager.
 */
package com.pelvobex.cn.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页 ViewPager 适配器
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager never calls getItem, which reads the list
        // unchecked.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
