/*
 * Feeds a ViewPager from a fragment list the caller supplies, kept by reference: position n shows
 * fragments.get(n), and the page count is the list size at the time it is asked.
 */
package com.pelvobex.cn.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 每页一个 Fragment
 */
public class BasePagerAdpter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public BasePagerAdpter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
